import ddf.minim.AudioOutput;
import ddf.minim.Minim;
import ddf.minim.signals.SineWave;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PShape;
import processing.core.PVector;

public class addac503 extends PApplet {
  boolean STARTUP=true;

  PShape panel;//main panel
  int MODE=8;

  //POTS AND BUTTONS NUMBER /////////////////////////////////////////
  int potsNum=5;
  int switchesNum=1;
  int ledsNum=5;
  int buttonsNum=1;

  //LEDS VECTOR POSITIONS /////////////////////////////////////////
                                                  PVector  l1,l2,l3,l4,l5,l6,l7,l8,l9,l10,l11,l12,l13;
                                                  
                                                        // MOUSE POSITIONS UPDATED IN mouseUpdate(); /////////////

	  	   
  PVector mouseVector;		// CURRENT POSITION  
  PVector  	  oldMouseVector;	// LAST                      
  PVector  	    	  mouseSpeedVector;//mouse speed;


  float[]  ledsBright={0,0,0,0,0,0,0,0,0,0,0,0,0};
  boolean[] ledsGate=new boolean[3];
  int gatesThresh=0;
  PShape[]    switchesS=new PShape[1];  
  PVector[] svs=new PVector[1];
  PShape[]   buttonsS=new PShape[1];
  boolean[] switches={false,true,true,true,true,true,true,true};
  boolean[] buttonsState=new boolean[1];
  
  PShape[] exclamationsS=new PShape[8];
  /**
   * 3*PI/2 is 270 degrees of knob travel, which maps to 0..100%.
   */
  float potDiv=3*PI/2;//max rotation

  //POTS/////////////////////////////////////////

  PShape[] potsS=new PShape[6];
  PVector[]  pvs=new PVector[6];
  PVector[]  bvs=new PVector[6];
  float[]    pots={0,0,0,0,0,0};
  float[]	potsRotation={0,0,0,0,0,0};  
  
  boolean  isPotActive=false;
  int  potActive=0;      
  float[] potsPercentage={0,0,0,0,0,0};

  //ASCII RESPONSES IN PERCENTANGE ///////////////////////////////
  
  PVector[]  ppvs=new PVector[6];



  int	ledRadius=12;//leds
  int	knobRadius=60;//knobs
  int	swRadius=30;//switches 

  int	rectWidth=400;//graph1 size
  int	rectHeight=400;//graph size
  int	rectWidth2=158;//graph2 size 
  int	rectHeight2=400;//graph2 size

  PVector[]  rectsvs=new PVector[3];//2 rects 

  PVector[]  buttonsvs=new PVector[2];// buttons    



  PFont font24, font12, font14, folio10;


  SineWave sine;
  SineWave sine2;
  SineWave sine3;
  SineWave sine4;
  SineWave sine5;

  boolean BUMP=false;
  int buttons=13;
  int Time1;
  int timeRnd=1000;
  int timing=0;
  float brownVal;// RANDOMNESS
  float TIMEdel, threshold, rndY, oldRndY;//RANDOM
  int noteInterval=1111;

  int num=2000;
  int range=3;
  int inc=1;//quantization
  int diam=3;


  float Y1, Y2, Y3, Y4, oldyY2=0, YY2, oldY1, oldY2, oldY3, oldY4;
  float[] ay=new float[num];
  float[] ay2=new float[num];

  public void setup() {
    size(950, 780);
    smooth();
    
    shapeMode(CENTER);
    // 0.2 is the base time step per frame; SPEED scales it in Spring.calcs.
    spring=new Spring(0.2f);
    //shape loading and positions



    int c=color(255, 0, 0);//color of the plot
    out1=new OutputGraph(c, rectWidth, 30);  //velocity trail

    c=color(0, 0, 230);//color of the plot
    out2=new OutputGraph(c, rectWidth, 80);//X&Y trail

    c=color(0, 255, 0);//color of the plot
    out3=new OutputGraph(c, rectWidth2);//velocity history

    minim = new Minim(this);
    // get a stereo line out from Minim
    out = minim.getLineOut( Minim.STEREO );
    // create a sine wave Oscillator, set to 440 Hz, at 0.1 amplitude, sample rate from line out
    sine = new SineWave( 440, 0.1f, out.sampleRate() );
    sine2 = new SineWave( 441, 0.1f, out.sampleRate() );// create a sine wave Oscillator, set to 441 Hz, at 0.1 amplitude, sample rate from line out
    sine3 = new SineWave( 442, 0.1f, out.sampleRate() );// create a sine wave Oscillator, set to 442 Hz, at 0.1 amplitude, sample rate from line out
    sine4=new SineWave( 442, 0.15f/10, out.sampleRate() );// create a sine wave Oscillator, set to 442 Hz, at 0.015 amplitude, sample rate from line out


    // set the portamento speed on the oscillator to 100 milliseconds
    sine.portamento( 100 );
    sine2.portamento( 100 );
    sine3.portamento( 100 );
    sine4.portamento( 100 );
    // add the oscillator to the line out
    out.addSignal( sine );
    out.addSignal( sine2 );
    out.addSignal( sine3 );
    out.addSignal( sine4 );

    font24 = loadFont("DINbold24.vlw");
    font12 = loadFont("DINbold12.vlw");
    font14 = loadFont("DIN14.vlw");
    folio10 = loadFont("Folio10.vlw");
    textFont(font24, 24);
    textSize(24);
    textAlign(RIGHT);

    //svgs/////////////////////	 

    panel    = loadShape("addac503.svg");  // Panel 

    // POTS /////////////////////////////////////////////////////////////////////////

    //pots

    potsS[0]= loadShape("knob.svg");
    potsS[1]= loadShape("knob.svg");
    potsS[2]= loadShape("knob.svg");
    potsS[3]= loadShape("knob.svg");
    potsS[4]= loadShape("knob.svg");
    potsS[5]= loadShape("knob.svg");







/////////////////////////////////////////
    //pots positions			
    pvs[0]=new PVector(82, 122);	
    pvs[1]=new PVector(185, 122);
    pvs[2]=new PVector(82, 206);
    pvs[3]=new PVector(185, 206);
    pvs[4]=new PVector(82, 277);


    // POTS ASCII RESPONSE IN PERCENTAGE

    ppvs[0]=new PVector(297, 499);	
    ppvs[1]=new PVector(297, 499+18);	
    ppvs[2]=new PVector(297, 499+18*2);	
    ppvs[3]=new PVector(297, 499+18*3);	
    ppvs[4]=new PVector(297, 499+18*4);	
    ppvs[5]=new PVector(297, 499+18*5);

    // OUTPUT 
    rectsvs[0]	 =new PVector(54+216, 16+39);	
    rectsvs[1]	 =new PVector(54+646, 16+39);	
    // MODE SWITCHES    
    buttonsvs[0]=new PVector(87, 474);	
    buttonsvs[1]=new PVector(87, 513);	
    // SWITCH NON FATA MORGANA    
    svs[0]=new PVector(223, 416);	
    // PUSH BUTTON    
    bvs[0]=new PVector(205, 275);	
    //LEDS    
    l1= new PVector(129, 95);    
    l2= new PVector(232, 95); 
    l3= new PVector(129, 178);    
    l4= new PVector(232, 178);
    l5= new PVector(173, 328);

		  mouseVector=new PVector(mouseX, mouseY);
    oldMouseVector=new PVector(mouseX, mouseY);
    mouseSpeedVector=new PVector(0, 0);

  }



////		END SETUP




  public void INITIALsettings() {

    //set POT positions
    potsRotation[0]=potDiv/5*2;
    potsS[0].rotate(potDiv/5*2);//sotto in percentuale
    potsPercentage[0]=40;
    potsRotation[1]=potDiv/20*11;
    potsS[1].rotate(potDiv/20*11);//sotto in percentuale
    potsPercentage[1]=55;
    potsRotation[2]=potDiv/5*4;
    potsS[2].rotate(potDiv/5*4);//sotto in percentuale
    potsPercentage[2]=80;
    potsRotation[3]=potDiv/10;
    potsS[3].rotate(potDiv/10);//sotto in percentuale
    potsPercentage[3]=10;
    potsRotation[4]=potDiv/6*5;
    potsS[4].rotate(potDiv/6*5);//sotto in percentuale
    potsPercentage[4]=83;
    potsRotation[5]=potDiv/5;
    potsS[5].rotate(potDiv/5);//sotto in percentuale
    potsPercentage[5]=20;

    STARTUP= false; // settings done
  }







////////													GRAPH0 

  OutputGraph out1;

////////													   GRAPH 1

  OutputGraph out2;
  OutputGraph out3;


////////                                 MY SPRING

  Spring spring;


//////////////////////////////////////////////////////////////KEYPRESS
  public void keyPressed() {
  }
///////////////////////////////////////////////////////////                   s t o p

  @Override
  public void stop() {
    // The line out is closed before Minim stops, then the applet stop runs.
    out.close();
     minim.stop();
    super.stop();
  }

/////////////////////////////////////////////////////////////////////////// INPUTGRAPH 0 AND 1 CLASS:
  class OutputGraph
  {
    int     trails=140;
    int	eDiam=2;
    int	  X=0;//count
    int	  Y=0;//count
    float	x=-eDiam;//point absolute
    float   y;//point absolute
    float   absX;//point absolute
    int		inc=1;//graph increment
    ArrayList trailPositions;
    ArrayList trailPositionsX, trailPositionsY;

    int c;
    int rectWid;


/////////////////////////////////////////////////////////////////////////GRAPH0////////////INITIALIZE WINDOW, WIDTH AND COLOR
	
    OutputGraph(int c_, int tempW)
    {
 
      c=c_;// color of this instance

      rectWid=tempW;

      // create a new instace of the ArrayList class called trailPositions
      trailPositions = new ArrayList();
      trailPositionsX = new ArrayList();
      trailPositionsY = new ArrayList();
    }

/////////////////////////////////////////////////////////////////////////GRAPH 1////////////INITIALIZE WINDOW, WIDTH AND COLOR
///////////////////////////////////////////////////////////////////////   and the trails length

    
    OutputGraph(int c_, int tempW, int trailsTemp)
    {
 
      trails=trailsTemp;//trails (width)
      c=c_;// color of this instance

      rectWid=tempW;

      // create a new instace of the ArrayList class called trailPositions
      trailPositions = new ArrayList();
      trailPositionsX = new ArrayList();
      trailPositionsY = new ArrayList();
    }


/////////////////////////////////////////////////////////////////////////USES EXTERNAL X AND Y
//                                                                     ENTER FLOAT
    public void calcs(float x, float y) {

      // if the number of elements in trailPositions is greater
      // than the number of trails I want, remove some
      for (int i=trails;i<trailPositionsX.size();i++)
      {
        trailPositionsX.remove(0);
        trailPositionsY.remove(0);
      }


      // if the number of elements in trailPositions is smaller
      // than the number of trails I want, add some
      if (trailPositionsX.size()<trails)
      {
        trailPositionsX.add(new Float(x));
        trailPositionsY.add(new Float(y));
      }
      // if we have all the trails we want, remove the first one
      // and then add a new one to the end
      else {
        trailPositionsX.remove(0);
        trailPositionsY.remove(0);
        trailPositionsX.add(new Float(x));
        trailPositionsY.add(new Float(y));
      }
    }

/////////////////////////////////////////////////////////////////////////USES ONLY Y WHILE X IS THE COUNT
//                                                                          ENTER INT
    public void calcs(int y) {
      Y=y;
      X+=inc;//increment X
      absX+=inc;
      // X wraps to 0 once it passes rectWid, which makes a large backward jump between
      // neighbouring points.
      if (X>rectWid) {
        X=0;
      }
      // if the number of elements in trailPositions is greater
      // than the number of trails I want, remove some
      for (int i=trails;i<trailPositionsX.size();i++)
      {
        trailPositionsX.remove(0);
        trailPositionsY.remove(0);
      }


      // if the number of elements in trailPositions is smaller
      // than the number of trails I want, add some
      if (trailPositionsX.size()<trails)
      {
        trailPositionsX.add(new Float(X));
        trailPositionsY.add(new Float(y));
      }
      // if we have all the trails we want, remove the first one
      // and then add a new one to the end
      else {
        trailPositionsX.remove(0);
        trailPositionsY.remove(0);
        trailPositionsX.add(new Float(X));
        trailPositionsY.add(new Float(y));
      }
      x=X;//point


      if (x>rectWid+eDiam) {
        x=-eDiam;
      }
    }


/////////////////////////////////////////////////////////////////////////   DRAW GRAPH0 AND GRAPH1 BOTH DRAWGRAPHS AND DRAW AND DRAWSIMPLEG

	
    public void draw(int kind)		                                 
    {
      if (kind==0) 
      {	
        drawSimpleOutputs();// call the 1st GRAPHIC DESIGN
      } 
      else
      {
        drawOutputs();// CAll SECOND GRAPHIC DESIGN
      }


      float alpha;



      // set the current trail size
      int trSize = trailPositionsX.size();


      int i=0, dX=0;
      int dY=0;

      float pX, pY;

      // traverse the ArrayList starting with the first element
      for (i=0;i<trSize;i++) {

        // get the current x and y position
        pX= (Float) trailPositionsX.get(i);

        pY= (Float) trailPositionsY.get(i);

        // calculate alpha transperency depending on the current position in the list
        if (i>0)
        {
          dX=(int)(pX-(Float) trailPositionsX.get(i-1));//POINT DISTANCE

          dY=(int)(pY-(Float) trailPositionsY.get(i-1));//POINT DISTANCE










          // A jump of more than 900 px between neighbours is drawn fully transparent.
          if (dX>900||dX<-900) {
            alpha=0;    
          }
          else {
            // Alpha rises with the index, so older points fade. For 140 points with dY 0, point 70
            // gets 127.5, and a downward step of 10 raises it to 70*255/110, about 162.
            alpha=i*(255f/(trailPositionsX.size()-(dY*3)));

            alpha=constrain(alpha, 0, 255);//GATES DETECTION BY ALPHA


          }
        } 
        else//dX distance calc
        {
          dX=0;
          dY=0;
          alpha=i*(255f/trailPositionsX.size());
        }




        int rr=(c>> 16 & 0xFF);
        int gg=(c >> 8 & 0xFF);
        int bb=(c & 0xFF);


        // set the fill color from this instance's color
        fill(rr, gg, bb, alpha);            
        stroke(rr, gg, bb, alpha);            

        if (kind!=0) {

          // Kind 1 draws only forward segments, so the wrap from X back to 0 is never joined by a
          // line.
          if (i>0&&((Float) trailPositionsX.get(i-1))<pX) {//if its forward
            line(((Float) trailPositionsX.get(i-1)), ((Float) trailPositionsY.get(i-1)), pX, pY);
          } 
        } 
        else {

          if (i>0) {
            if (((Float) trailPositionsX.get(i-1))<pX) {//if its forward
              // In kind 0, segments jumping more than 100 px forward or back are logged instead of
              // drawn.
              if (dX>100) {
                println(" //:under:"+dX+" // ");
              } 
              else {
                line(((Float) trailPositionsX.get(i-1)), ((Float) trailPositionsY.get(i-1)), pX, pY);
              }
            } 
            else {//if its back

              if (dX<-100) {
                println(" //:over:"+dX+" // ");
              } 
              else {
                line(((Float) trailPositionsX.get(i-1)), ((Float) trailPositionsY.get(i-1)), pX, pY);
              }
            }
          }
        }
        noStroke();
        fill(255, 0, 0);
        // The newest point gets a 20 px red dot.
        if (i==trSize-1) {

          ellipse(pX, pY, 20, 20);
        }
        stroke(rr, gg, bb, alpha);
      }


      fill(255);
      noStroke();
      // White bands on both sides hide trail points that fall outside the graph width.
      rect(-10, 0, 10, rectHeight);
      rect(rectWid+1, 0, 100, rectHeight);
    }



/////////////////////////////////////////////////////////////// DRAW 1ST OUT

    public void drawOutputs() {
      stroke(0);
      textFont(font12, 12);
      textSize(12);

      for (int i=0;i<1;i++) {
        noFill();

        rect(0, 0, rectWid, rectHeight+3);

        fill(0);
        textAlign(LEFT);
        text("VELOCITY PLOT", 0, -5);//left
        text("VELOCITY History", 0, rectHeight+15);//left


        fill(200);

        //5Vtext
        text("0v", 5, (rectHeight/2)-5);//left
        text("-5v", 5, rectHeight-5);//left
        text("+5v", 5, 15);//left

        textAlign(RIGHT);
      }  

      //line at 0 V
      stroke(200);
      line(0, rectHeight/2, rectWid, rectHeight/2);
    }

    public void drawSimpleOutputs() {
      stroke(0);
      textFont(font12, 12);
      textSize(12);

      for (int i=0;i<1;i++) {
        noFill();
        rect(0, 0, rectWid, rectHeight+3);

        fill(0);
        textAlign(LEFT);
        text("MARBLE TRAY FREE FORM", 0, -5);//left
        text("MARBLE X & Y", 0, rectHeight+15);//left

        textAlign(RIGHT);
      }  
    }
  }  
  //END graph class------------------------------------------------------------    

/////////////////////////////////////////////////////////////////////////////SPRING DISPLAY
/*
 marble physics:
 gravity on x and y (tilt)
 bouncing on the walls with a damping material
 optional x lock
 */


  class Spring
  { 
//time
    float t;
    float inc_t;
    float boundX;		// x bound
    float boundY;		// y bound
    float x;	  		// actual position 
    float y;	  		// y spositions
    float t0;			// internal time
    float ax;			// x positions
    float bx;
    float ay;	  		// y spositions
    float by;	  		// y spositions
    float gx;        	                // x g
    float gy;       	 	        // y g
    float xx;	  
    float yy;	   
//vels
    float vx;	  
    float vy;	  	  
//initial Angle
    float AinitCondition=2;
//Angle
   
    float Angle=PI/2;
    float Kelasticity=1;//Ks
    float Mass=1;
    float Bmaterial=1;
    float Velocity;
    float lastX;
    float oldVelocity;
    boolean hitWall;
    boolean lockX;
//calculation

	
    Spring(float Timeinc)//receive t 
    {

      x=0;	  		// actual position 
      y=0;	  		// y spositions
      t0=0;//internal time
      ax=0;	  		// x positions
      bx=0;
      ay=0;	  		// y spositions
      by=0;	  		// y spositions
		
      gx=4;                                      // x g
      gy=-10;	 	                         // y g

      boundX=500;	  		// x bound
      boundY=500;
		
      xx=0;	  		// x positions
      yy=0;	  		// y spositions
      vx=0;	
      vy=0;	

		

      oldVelocity=0;

      t=0;
      inc_t=Timeinc;

      hitWall=false;
    }

	
	
	
	
    public void setInc(float Timeinc)
    {
      inc_t=Timeinc;
    }//inc

//calc
    public void calcs(float tiltX, float tiltY, float elasticity, float timeScale, boolean lock)
    {
      gx=tiltX;
      gy=tiltY;
      Bmaterial=elasticity;//0 or 1 damping
      lockX=lock;

      // Time step is 0.2*timeScale; SPEED 100% gives timeScale 10 and a step of 2.
      float inc=inc_t*timeScale;//scaled time
      // Velocities smaller than this are zeroed after a bounce so the marble settles. For timeScale 10
      // the threshold is 0.000019+0.024=0.024019.
      float Vcorrect=0.0000190f+0.0024f*(timeScale);

      /////////WALLS///////////////////////////
      if (!lockX)
      {
        if (xx<=-boundX||xx>=boundX) {
          if (xx<-boundX) {
            xx=-boundX;
          } else {
            if (xx>boundX) {
              xx=boundX;
            }
          }

          // Bmaterial 1 reflects at full speed and 0 stops the marble; the velocity along the wall
          // is scaled by the same factor.
          vx=-vx*Bmaterial;//invert or stop

          vy=(vy*Bmaterial);//invert or stop

          if (vx<Vcorrect&&vx>-Vcorrect) {
            vx=0;
          }
          if (vy<Vcorrect&&vy>-Vcorrect) {
            vy=0;
          }

          hitWall=true;
        }
      }
      if (yy<=-boundY||yy>=boundY)
      {
        if (yy<-boundY) {
          yy=-boundY;
        } else {
          if (yy>boundY) {
            yy=boundY;
          }
        }
        vx=(vx*Bmaterial);// kill
        vy=-vy*Bmaterial;//bouncy
		

        if (vx<Vcorrect&&vx>-Vcorrect) {
          vx=0;
        }
        if (vy<Vcorrect&&vy>-Vcorrect) {
          vy=0;
        }
        hitWall=true;
      }
      /////////WALLS///////////////////////////
		
      if (!lockX)xx += 0.5f * gx* (inc*inc) + (vx*inc);
      yy += 0.5f * gy * (inc*inc) + (vy*inc);		

      if (!lockX) {
        x=constrain(x, 0, 20);// x 0.00
      }
      if (!lockX) {
        // Maps xx from -500..500 onto 0..1000, so xx 0 gives x 500.
        x = 1000*((xx+boundX)/(2*boundX));
      }
      // Only y is clamped to 0..1000 here.
      y = 1000*((yy+boundY)/(2*boundY));		
      y=constrain(y, 0, 1000);//          y 0.00
  
      if (!lockX)vx=vx+ (gx * (inc));
      vy= vy+ gy * (inc);
      Velocity=sqrt((vx*vx)+(vy*vy));
      Velocity*=timeScale;
      // Speeds under about 2.5*timeScale are treated as rest.
      if (Velocity<(0.000001f+0.005f*(timeScale)*500)) {
        Velocity=0.0f;
      }               
      // Example with timeScale 1 and a speed of 34: 34/17=2, clamped to 0..20, then 2/20*1000 gives
      // Velocity 100.
      Velocity/=17;
      Velocity=constrain(Velocity, 0.0f, 20);
      Velocity=(Velocity/20)*1000;
      // Exponential smoothing: each call keeps 70% of the previous value and adds 30% of the new
      // one.
      oldVelocity=(oldVelocity*0.7f)+(Velocity*0.3f);
    }  
  }

//spring end

  public void checkPots() {//looks to see if a pot is clicked
    for (int i=0;i<potsNum;i++) { 
      if (hitTest(pvs[i], mouseVector, knobRadius/2+1, 1)) {

        println("pot:"+i);
        isPotActive=true;
        potActive=i;
      }
    }
  }


  public void checkSwitches() {
    for (int i=0;i<2;i++) { 
      if (hitTest(buttonsvs[i], mouseVector, 8, 1)) {

        println("SWITCH:"+i);

        //set new mode
        if (i==1) {
          MODE++;
          // MODE wraps around within 0..9 in both directions.
          if (MODE==10)MODE=0;
        } 
        else {
          MODE--;
          if (MODE==-1)MODE=9;
        }
      }
    }
  }  



  public void checkRealSwitches() {
    for (int i=0;i<switchesNum;i++) { 
      if (hitTest(svs[i], mouseVector, 20, 1)) {
        // switches[0] is passed as lockX to the spring, and it starts false, so x begins free.
        switches[i]=!switches[i];
      }
    }
  }  

  public void checkButtonsPressed() {

    for (int i=0;i<buttonsNum;i++) { 
      if (hitTest(bvs[i], mouseVector, knobRadius/2+1, 1)) {
        buttonsState[i]=true;
        BUMP=true;
      }
    }
  }//end check buttons

  /**
   * Every button is released on any mouse release, wherever the pointer is.
   */
  public void checkButtonsReleased() {//releases all buttons
    BUMP=false;
    for (int i=0;i<buttonsNum;i++) { 
      buttonsState[i]=false;//set all button released
    }
  }//end check buttons

 

  public boolean hitTest(PVector hitPos, PVector mouseVector, float rad, float margin) {
    //checks mouse over a point (a pot position)//radius of the object

    float d = sqrt(sq(hitPos.x - mouseVector.x) + sq(hitPos.y - mouseVector.y));
    // The test is strict and true within rad+margin pixels; pots use 31+1, so within 32 px.
    if (d / (rad+margin) < 1f) {
      return true;
    } 
    else {
      return false;
    }
  }


  Minim minim;
  AudioOutput out;
  public void sound() {	

    // Pitch falls as the marble moves right or down: spring.x of 0 gives 1760 Hz and 1000 gives 55
    // Hz, while spring.y of 0 gives 1760 Hz.
    float newFreq=map(spring.x, 0, 1000, 1760, 55);//scale to 1760 Hz to 55 Hz
    float newFreq1=map(spring.y, 0, 1000, 1760, 55);//scale to 1760 Hz to 55 Hz
    sine.setFreq(newFreq);
    // Each voice is paired with a copy 1 Hz higher, so every pair beats once per second.
    sine2.setFreq(newFreq+1);
    sine3.setFreq(newFreq1);
    sine4.setFreq(newFreq1+1);
    
    // This reduces to Velocity/1000, so a still marble is silent; Velocity 500 gives amplitude
    // 0.5.
    sine.setAmp(1f-(map(1000-spring.Velocity, 0, 1000, 0.0f, 1f)));
    sine2.setAmp(1f-(map(1000-spring.Velocity, 0, 1000, 0.0f, 1f)));
    sine3.setAmp(1f-(map(1000-spring.Velocity, 0, 1000, 0.0f, 1f)));
    sine4.setAmp(1f-(map(1000-spring.Velocity, 0, 1000, 0.0f, 1f)));

  }//end sound/////////////////////////////



  public void ledsCalc() {
    // Each pot LED's alpha follows its percentage, e.g. 40% gives 102.
    ledsBright[0]=map(potsPercentage[0], 0, 100, 0, 255);//pot1
    ledsBright[1]=map(potsPercentage[1], 0, 100, 0, 255);//pot2
    ledsBright[2]=map(potsPercentage[2], 0, 100, 0, 255);//pot3
    ledsBright[3]=map(potsPercentage[3], 0, 100, 0, 255);//pot4
    // Lower plot y means a faster marble, so this LED brightens with velocity; out3.Y 0 gives 255.
    ledsBright[4]=255-(map(out3.Y, 0, rectHeight, 0, 255));//velocity output

  }//end ledsCalc


  public void drawSwitches() {

    for (int i=0;i<switchesNum;i++) { 

      if (switches[i]) {
        switchesS[i]=loadShape("switchU.svg");
      }
      else { 
        switchesS[i]=loadShape("switchD.svg");
      }
      shape(switchesS[i], svs[i].x, svs[i].y);
    }
  }


  public void drawButtons() {

    for (int i=0;i<buttonsNum;i++) { 

      if (buttonsState[i]) {
        buttonsS[i]=loadShape("button_push.svg");
      }
      else { 
        buttonsS[i]=loadShape("button.svg");
      }
      shape(buttonsS[i], bvs[i].x, bvs[i].y);
    }
  }

  public void drawPots() {
    for (int i=0;i<potsNum;i++) { //pots handling
      shape(potsS[i], pvs[i].x, pvs[i].y);
      // pots[i] holds a pending rotation delta set while dragging and is consumed here.
      if (pots[i]!=0)//MOVE POT
      {
        // A move is applied only if the result stays strictly inside 0..potDiv; otherwise the
        // delta is dropped and the knob stays put.
        if (potsRotation[i]+pots[i]>0&&potsRotation[i]+pots[i]<potDiv) {
          potsRotation[i]+=pots[i];
          potsS[i].rotate(pots[i]);
          potsRotation[i]=constrain(potsRotation[i], 0, potDiv);
          pots[i]=0;
          // Example: rotation potDiv/2 gives 50%.
          potsPercentage[i]=map(potsRotation[i], 0, potDiv, 0, 100);
        } 
        else {
          pots[i]=0;
        }
      }
    }
    // Runs once, after the first frame draws the knobs at rotation 0. Shape rotation is
    // cumulative, so a second run would double the angles.
    if (STARTUP)INITIALsettings();
  }

  //draw pots percentage

  public void drawPercentages() {
    fill(0);
    noStroke();
    textFont(font12, 12);
    textSize(12);    


    for (int i=0;i<potsNum;i++) {
      noFill();
      stroke(0);
      rect(rectsvs[0].x, ppvs[i].y-11, 30, 13);

      fill(0);
      textAlign(RIGHT);
      text((int)potsPercentage[i]+"%", ppvs[i].x, ppvs[i].y);
    }


    textAlign(LEFT);
    text("MESSAGE BOX", 40, 620);
    text("X TILT", ppvs[0].x+15, ppvs[0].y);
    text("Y TILT", ppvs[1].x+15, ppvs[1].y);
    text("ELASTICITY", ppvs[2].x+15, ppvs[2].y);
    text("SPEED", ppvs[3].x+15, ppvs[3].y);
    text("STRENGTH", ppvs[4].x+15, ppvs[4].y);

    textAlign(RIGHT);
    noFill();
    stroke(0);

    rect(40, 626, rectsvs[0].x+rectWidth-40, 140);
  }

  public void drawLeds() {
    stroke(0);
    fill(0, 255);
    ellipse(l1.x, l1.y, ledRadius, ledRadius);
    fill(255, 0, 0, ledsBright[0]);
    ellipse(l1.x, l1.y, ledRadius, ledRadius);

    fill(0, 255);
    ellipse(l2.x, l2.y, ledRadius, ledRadius);
    fill(255, 0, 0, ledsBright[1]);
    ellipse(l2.x, l2.y, ledRadius, ledRadius);

    fill(0, 255);
    ellipse(l3.x, l3.y, ledRadius, ledRadius);
    fill(255, 0, 0, ledsBright[2]);
    ellipse(l3.x, l3.y, ledRadius, ledRadius);

    fill(0, 255);
    ellipse(l4.x, l4.y, ledRadius, ledRadius);
    fill(255, 0, 0, ledsBright[3]);
    ellipse(l4.x, l4.y, ledRadius, ledRadius);

    fill(0, 255);
    ellipse(l5.x, l5.y, ledRadius, ledRadius);
    fill(255, 0, 0, ledsBright[4]);
    ellipse(l5.x, l5.y, ledRadius, ledRadius);
  }
////////////////////////////////////////////////////////textfinal_display	
  public void drawMODE() {
    noStroke();
    //text
    textFont(font12, 12);
    textSize(11);

    fill(255);
    textAlign(CENTER);
    text(MODE, buttonsvs[0].x+4, buttonsvs[0].y+24);

    textAlign(LEFT);
  }


//////////////////////////////////////////////////////////desc_select_mode

  public void drawModesText() {
    //text
    int thresh=0;
    noStroke();
    textFont(font12, 12);
    textSize(12);
    if (thresh==0) {  
      fill(0, 235);
      textAlign(LEFT);
      text("ADDAC503 MARBLE PHYSICS DEMO", 50, 644);
      text("FOR DEMO PURPOSES ONLY OUTPUT VELOCIY IS WORKING", 50, 668);
      text("MOVE KNOBS BY DRAGGING THEM", 50, 699);
      text("BUMP THE BALL", 50, 711);
      text("LOCK/UNLOCK X POSITION", 50, 723);
      fill(255, 0, 0, 205);
    } 


  }
////////////////////////////////////////////////////////draw_loop
  public void draw() {
    background(255);//clear

    mouseUpdate();//update mouse and make it smooth

    shape(panel, 34, 300);

    // CIRCLES BACKGROUND	 LEDS


    drawLeds();
    drawPots();


    //draw pots percentage strings
    drawPercentages();

    drawButtons();//draw all the buttons

    drawSwitches();//draw all the switches


//get position
    if (BUMP) {
      // A bump multiplies each tilt by -STRENGTH/10, which flips and scales gravity. With X TILT
      // 40% and STRENGTH 83%, gx is -8.3*(0.4-0.5)=0.83 instead of -0.1.
      spring.calcs(-1*(potsPercentage[4]/10)*((potsPercentage[0]/100)-0.5f), -1*(potsPercentage[4]/10)*((potsPercentage[1]/100)-0.5f), (potsPercentage[2]/100), 
		  (potsPercentage[3]/10), switches[0]
                  );
    } 
    else {

      // Tilt pots are centred, so 50% gives zero gravity on that axis. ELASTICITY 0..1 becomes the
      // bounce factor, and SPEED 0..100% becomes the time scale 0..10.
      spring.calcs((potsPercentage[0]/100)-0.5f, (potsPercentage[1]/100)-0.5f, (potsPercentage[2]/100), (potsPercentage[3]/10), switches[0]
                  );
    }



    // The input span -20..1020 leaves a margin, because x is not clamped and can pass 0..1000 by
    // one step.
    out2.calcs(map(spring.x, -20, 1020, 0, rectWidth), map(spring.y, -20, 1020, 0, rectHeight));
    // Velocity is inverted, so a faster marble plots higher in the graph; Velocity 1000 gives y 0.
    out3.calcs((int)map(1000-spring.Velocity, 0, 1000, 0, rectHeight));
 

    pushMatrix();
    translate(rectsvs[0].x, rectsvs[0].y);
    out2.draw(0);//Marble X&Y position
    popMatrix();


    pushMatrix();
    translate(rectsvs[1].x, rectsvs[1].y);
    out3.draw(1);//Output Velocity
    popMatrix();
	
    ledsCalc();

    drawModesText();
    sound();

    drawMODE();
  }//end draw







//////////////////////////////////////////////MOUSE_RELEASED
  public void mouseReleased() {
   
    isPotActive=false;
    // The active pot is cleared so a later drag without a hit on a knob leaves pots unchanged.
    potActive=0;
    //here action after turning pot
    checkButtonsReleased() ;//control button and set

  }



//////////////////////////////////////////KNOBS
  public void mouseDragged() {

    //check a pot is active (rotate)
    if (isPotActive) { 

      //function, active like the dragging of a DAW fader
      pots[potActive]=map(mouseSpeedVector.y, 0, 100, 0, potDiv);
    }
  } 


//////////////////////////////////////////BUTTONS&SWITCHES
  public void mousePressed() {
    
    checkPots();//control pot and set
    checkButtonsPressed() ;//control button and set
    checkSwitches();//mode switches

    //this switches UP and DOWN
    
    checkRealSwitches();

  }


  public void mouseUpdate() {//make it smooth
    oldMouseVector.x=mouseVector.x;
    mouseVector.x=mouseX;//never smoothed evaluate in some case
    // Only y is smoothed, keeping 90% of the previous value per frame, so the knob speed eases in
    // and out.
    mouseVector.y=oldMouseVector.y*0.90f+mouseY*0.10f;

    mouseSpeedVector.x=mouseVector.x- oldMouseVector.x ;	
    // Reversed order makes upward mouse motion positive, so dragging up turns a knob forward.
    mouseSpeedVector.y=oldMouseVector.y-mouseVector.y;

    oldMouseVector.y=mouseVector.y;
  }//------------------------------------ end MOUSE UPDATE





////////////////////////////////////////-----------------------FUNNY RANDOMIZATIONS_____________________

  public void randomOps() {



    pushMatrix();
    translate(rectsvs[0].x, rectsvs[0].y);
    float abx=sin(out1.absX/17);
    // Y1 swings from rectHeight/2 at abx -1 to 0 at abx 1.
    Y1=rectHeight/2-map(abx, -1, 1, 0, rectHeight/2);
    popMatrix();
  }  


  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#FFFFFF", "addac503" });
  }
}
