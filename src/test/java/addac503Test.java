/*
 * Tests a Processing sketch by starting it once in a window, waiting on its frame counter, and
 * posting mouse and key events to it through postEvent. All tests share one static sketch and run
 * in name order, so knob, switch and MODE changes carry from one test into the next. Some tests
 * build the sketch's inner Spring and OutputGraph objects and step them directly. The drawing and
 * sound tests pause the draw loop with noLoop and restore it in a finally block. The last test
 * runs a second sketch and refuses its System.exit call.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Runs the sketch in a window (Xvfb and the PulseAudio null sink on a machine without them) and
 * drives it with mouse and key events the way the window hands them on.
 */
// by name, so that appearsWithItsInitialSettings runs before any knob or MODE is changed
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class addac503Test {
  /**
   * Shared by every test; nothing is reset between them.
   */
  static addac503 sketch;

  @BeforeClass
  public static void start() throws Exception {
    sketch = new addac503();
    PApplet.runSketch(new String[] { "addac503" }, sketch);
    // Five frames ensure setup has run and draw is looping before any test reads the sketch's
    // fields.
    frames(sketch, 5);
  }

  static void frames(PApplet p, int n) throws InterruptedException {
    // The target is counted from the current frame, so with frameCount 40 and n 90 the loop waits
    // until frame 130, or fails after about ten seconds of 10 ms sleeps.
    int end = p.frameCount + n;
    for (int i = 0; i < 1000 && p.frameCount < end; i++) Thread.sleep(10);
    assertTrue("the sketch draws frames", p.frameCount >= end);
  }

  /** Moves the pointer and waits until the sketch's smoothed pointer has reached it. */
  static void pointAt(float x, float y) throws InterruptedException {
    mouse(MouseEvent.MOVE, x, y);
    frames(sketch, 90);
  }

  static void mouse(int action, float x, float y) throws InterruptedException {
    // Coordinates are truncated to int and the event carries the left button and a click count of
    // 1; the three frames let the sketch process and draw after the event before the caller checks
    // its effect.
    sketch.postEvent(new MouseEvent(null, sketch.millis(), action, 0, (int) x, (int) y, PApplet.LEFT, 1));
    frames(sketch, 3);
  }

  @Test
  public void appearsWithItsInitialSettings() throws Exception {
    assertEquals(950, sketch.width);
    assertEquals(780, sketch.height);
    // Only the first five knobs are compared.
    assertArrayEquals(new float[] { 40, 55, 80, 10, 83 }, java.util.Arrays.copyOf(sketch.potsPercentage, 5), 0.001f);
    assertEquals(102, sketch.ledsBright[0], 0.001f);
    assertEquals(8, sketch.MODE);
    assertFalse(sketch.STARTUP);
    assertTrue("draw() hands the marble to both plots",
        sketch.out2.trailPositionsX.size() > 0 && sketch.out3.trailPositionsX.size() > 0);
  }

  @Test
  public void marbleFallsBouncesAndIsLocked() throws Exception {
    // Spring is an inner class, so it needs the sketch as its enclosing instance.
    addac503.Spring s = sketch.new Spring(0.2f);
    for (int i = 0; i < 10; i++) s.calcs(-0.1f, 0.05f, 0.8f, 1, false);
    assertTrue("X tilt under 50% pulls left", s.x < 500 && s.vx < 0);
    assertTrue("Y tilt over 50% pulls down", s.y > 500 && s.vy > 0);

    // Placing xx far past the wall forces a bounce on the next step: vx of -10 comes back as +8,
    // reversed and scaled by 0.8.
    s.xx = -500;
    s.vx = -10;
    s.vy = 0;
    s.calcs(0, 0, 0.8f, 1, false);
    assertEquals("the wall keeps ELASTICITY of the speed", 8, s.vx, 0.001f);
    assertTrue(s.hitWall);

    float x = s.x;
    // With the last argument true, even strong pulls leave x and vx exactly as they were.
    for (int i = 0; i < 10; i++) s.calcs(5, 5, 0.8f, 1, true);
    assertEquals("lock X holds x", x, s.x, 0);
    assertEquals(8, s.vx, 0.001f);

    addac503.OutputGraph g = sketch.new OutputGraph(0, 400, 30);
    // Fifty samples into a trail of 30 keep only the newest, so index 29 holds sample 49 with y
    // 98.
    for (int i = 0; i < 50; i++) g.calcs(i, 2 * i);
    assertEquals(30, g.trailPositionsX.size());
    assertEquals(49f, g.trailPositionsX.get(29));
    assertEquals(98f, g.trailPositionsY.get(29));
    addac503.OutputGraph h = sketch.new OutputGraph(0, 20);
    // Twenty-five samples on a graph 20 wide leave X at 4, while the trail still holds all 25
    // points.
    for (int i = 0; i < 25; i++) h.calcs(7);
    assertEquals("the history wraps at the graph width", 4, h.X);
    assertEquals(25, h.trailPositionsX.size());
  }

  @Test
  public void plotDrawsInItsOwnColour() throws Exception {
    addac503.OutputGraph green = sketch.new OutputGraph(sketch.color(0, 255, 0), 158);
    for (int i = 0; i < 100; i++) green.calcs(300);
    // Stopping draw keeps the frame from painting over the test's own drawing; the sleep lets a
    // frame already in progress finish.
    sketch.noLoop();
    try {
      Thread.sleep(100);
      sketch.background(255);
      green.draw(1);
      int c = sketch.get(60, 300);
      assertTrue("green, not red: " + PApplet.hex(c), sketch.green(c) > sketch.red(c) + 50);
      assertEquals(0xFFFF0000, sketch.get(100, 300));
    } finally {
      sketch.loop();
    }
  }

  @Test
  public void dragUpTurnsKnobWithinItsTravel() throws Exception {
    // Waiting 90 frames lets the smoothed pointer settle on the knob before the press.
    pointAt(82, 122);
    mouse(MouseEvent.PRESS, 82, 122);
    assertTrue(sketch.isPotActive);
    // The drag climbs in 4-pixel steps to far above the window, so the knob is pushed past its
    // travel.
    for (int y = 118; y > -200; y -= 4) mouse(MouseEvent.DRAG, 82, y);
    frames(sketch, 60);
    mouse(MouseEvent.RELEASE, 82, -200);
    assertFalse(sketch.isPotActive);
    float p = sketch.potsPercentage[0];
    assertTrue("the knob turned up: " + p, p > 60);
    assertTrue("a turn past its travel is dropped: " + p, p < 100);
    assertEquals(sketch.potsRotation[0] / sketch.potDiv * 100, p, 0.01f);
    assertEquals(PApplet.map(p, 0, 100, 0, 255), sketch.ledsBright[0], 0.01f);
    // A drag after release must not reach the knob.
    mouse(MouseEvent.DRAG, 82, 300);
    frames(sketch, 10);
    assertEquals("a drag after release leaves the knob", p, sketch.potsPercentage[0], 0);
  }

  @Test
  public void bumpFlipsGravityWhileHeld() throws Exception {
    pointAt(205, 275);
    mouse(MouseEvent.PRESS, 205, 275);
    // This is the live array, not a copy. With the initial knobs (40, 55, 80, 10, 83), gx is -8.3
    // × (0.4 - 0.5) = 0.83 while the button is held and -0.1 after release.
    float[] p = sketch.potsPercentage;
    assertTrue(sketch.BUMP && sketch.buttonsState[0]);
    assertEquals(-(p[4] / 10) * (p[0] / 100 - 0.5f), sketch.spring.gx, 0.0001f);
    assertEquals(-(p[4] / 10) * (p[1] / 100 - 0.5f), sketch.spring.gy, 0.0001f);
    mouse(MouseEvent.RELEASE, 500, 700);
    assertFalse(sketch.BUMP || sketch.buttonsState[0]);
    assertEquals(p[0] / 100 - 0.5f, sketch.spring.gx, 0.0001f);
  }

  @Test
  public void lockSwitchHoldsMarbleX() throws Exception {
    pointAt(223, 416);
    mouse(MouseEvent.PRESS, 223, 416);
    // A full press and release toggles the switch on; the check at the end runs right after a
    // single press.
    mouse(MouseEvent.RELEASE, 223, 416);
    assertTrue(sketch.switches[0] && sketch.spring.lockX);
    float x = sketch.spring.x;
    frames(sketch, 20);
    assertEquals(x, sketch.spring.x, 0);
    mouse(MouseEvent.PRESS, 223, 416);
    assertFalse(sketch.switches[0] || sketch.spring.lockX);
  }

  @Test
  public void modeSwitchesStepAndWrap() throws Exception {
    // Starting from 0, the first switch steps MODE down to 9 and the second steps it up from 9
    // back to 0.
    sketch.MODE = 0;
    pointAt(87, 474);
    mouse(MouseEvent.PRESS, 87, 474);
    assertEquals(9, sketch.MODE);
    pointAt(87, 513);
    mouse(MouseEvent.PRESS, 87, 513);
    assertEquals(0, sketch.MODE);
    pointAt(87, 540);
    mouse(MouseEvent.PRESS, 87, 540);
    assertEquals(0, sketch.MODE);
  }

  @Test
  public void pitchFallsRightAndDownLoudnessFollowsVelocity() throws Exception {
    // draw would otherwise call sound() with the marble's real position and overwrite the values
    // set here.
    sketch.noLoop();
    try {
      Thread.sleep(100);
      voices(0, 0, 0);
      assertVoices(1760, 1760, 0);
      voices(1000, 0, 500);
      assertVoices(55, 1760, 0.5f);
    } finally {
      sketch.loop();
    }
  }

  /** Sets the marble and calls sound() once a frame, as draw() does, while the line out plays. */
  static void voices(float x, float y, float velocity) throws InterruptedException {
    sketch.spring.x = x;
    sketch.spring.y = y;
    sketch.spring.Velocity = velocity;
    // About 90 calls, 16 ms apart, give roughly a second and a half of frames before the
    // frequencies are read.
    for (int i = 0; i < 90; i++) {
      sketch.sound();
      Thread.sleep(16);
    }
  }

  static void assertVoices(float fx, float fy, float amp) {
    assertEquals(fx, sketch.sine.frequency(), 0.5f);
    // The second voice of each pair sits 1 Hz above the first, within 0.5 Hz.
    assertEquals(fx + 1, sketch.sine2.frequency(), 0.5f);
    assertEquals(fy, sketch.sine3.frequency(), 0.5f);
    assertEquals(fy + 1, sketch.sine4.frequency(), 0.5f);
    assertEquals(amp, sketch.sine.amplitude(), 0.01f);
    assertEquals(amp, sketch.sine4.amplitude(), 0.01f);
  }

  @Test
  @SuppressWarnings("removal")
  public void escapeEndsTheSketchAndItsSound() throws Exception {
    // A one-element array lets the anonymous manager record the status.
    final int[] exitStatus = { -1 };
    addac503 quitting = new addac503();
    PApplet.runSketch(new String[] { "addac503" }, quitting);
    frames(quitting, 5);
    // the sketch's exit ends in System.exit(): refuse it here so that the test JVM goes on
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(java.security.Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        exitStatus[0] = status;
        // Throwing here stops the exit, so the JVM keeps running the remaining tests.
        throw new SecurityException("the test goes on");
      }
    });
    try {
      quitting.postEvent(new KeyEvent(null, quitting.millis(), KeyEvent.PRESS, 0, PApplet.ESC, 27));
      for (int i = 0; i < 200 && exitStatus[0] < 0; i++) Thread.sleep(10);
    } finally {
      // The manager is removed before the assertions so nothing after this point is restricted.
      System.setSecurityManager(null);
    }
    assertTrue(exitStatus[0] == 0 && quitting.finished);
    float f = quitting.sine.frequency();
    // After exit, setting a new frequency should leave the reported value unchanged.
    quitting.sine.setFreq(f + 500);
    Thread.sleep(300);
    assertEquals("the line out no longer plays", f, quitting.sine.frequency(), 0);
    // The refused exit leaves the window open, so it is closed here.
    quitting.frame.dispose();
  }
}
