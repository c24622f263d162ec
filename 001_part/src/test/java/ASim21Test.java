/*
 * Tests for a torque simulation applet, driven through an AppletHost by clicks and drags at fixed
 * pixel positions. Each test then reads back the scene's torque, time and bar angle, the running
 * flag, the texts drawn by a paint call, or the red pixels of the graph image. start() makes a new
 * host for every test and waits until its button is present, and close() shuts the host down
 * afterwards. The texts are captured by painting, on the event thread, onto a DebugGraphics whose
 * drawString records its argument instead of drawing it.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim21Test {
    // Panel buttons (98 px from x 10, y 367..395) and the sliders' rows (149 px from x 4).
    static final int LAUNCH = 59, PAUSE = 157, RESET = 255, BACK = 353, FORWARD = 451, ROW = 381;
    /**
     * Drags use the same y at both ends, so only x moves a slider.
     */
    static final int RED_POS = 341, RED_MAG = 302, BLUE_POS = 262, BLUE_ANGLE = 222, BLUE_MAG = 182;

    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // Tests only start clicking once the host reports m_ct_button as non-null.
        host.waitFor(() -> host.get("m_ct_button") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private AScene21 scene() {
        return (AScene21) host.get("m_scene");
    }

    private boolean running() {
        return (Boolean) host.get("m_run");
    }

    @Test
    public void slidersSetTheForcesAndTheNetTorque() throws Exception {
        assertEquals(5.0, scene().getTorque(), 1e-9);              // blue 5 N at 1 m, 90 degrees
        // The -5 is blue's +5 plus red's 5 N × -2 m = -10.
        host.drag(8, RED_MAG, 79, RED_MAG);                        // red magnitude 5 N at -2 m
        assertEquals(-5.0, scene().getTorque(), 1e-9);
        // With blue along the bar its part drops to 0, which leaves red's -10.
        host.drag(42, BLUE_ANGLE, 0, BLUE_ANGLE);                  // blue angle 0: along the bar
        assertEquals(-10.0, scene().getTorque(), 1e-9);
        host.drag(8, RED_POS, 150, RED_POS);                       // red position +2 m
        assertEquals(10.0, scene().getTorque(), 1e-9);
    }

    private List<String> shownTexts() throws Exception {
        // This paint ignores the plain Graphics and draws only on the recorder.
        return shownTexts((g, recorder) -> ((ASim21) host.applet).paintStuff(recorder));
    }

    // The texts that paint draws on the recorder, on the event thread; g is a plain Graphics.
    private List<String> shownTexts(BiConsumer<Graphics, Graphics> paint) throws Exception {
        List<String> texts = new ArrayList<>();
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics recorder = new DebugGraphics(img.getGraphics()) {
            public void drawString(String text, int x, int y) {
                // Only this drawString overload is recorded. Other calls go through to the image's
                // graphics.
                texts.add(text);
            }
        };
        // invokeAndWait returns only after paint has finished, so the list is complete when it is
        // returned.
        EventQueue.invokeAndWait(() -> paint.accept(img.getGraphics(), recorder));
        return texts;
    }

    @Test
    public void netTorqueIsShownRoundedToTwoDecimals() throws Exception {
        assertTrue(shownTexts().contains("Net torque (Nm):   5.0"));
        host.drag(110, BLUE_POS, 150, BLUE_POS);                   // blue 10 N at 2 m
        host.drag(80, BLUE_MAG, 150, BLUE_MAG);
        host.drag(42, BLUE_ANGLE, 79, BLUE_ANGLE);                 // 180 degrees: 2.449E-15
        // Rounding to two decimals turns the 2.449E-15 residue into a plain 0.0.
        assertTrue(shownTexts().contains("Net torque (Nm):   0.0"));
        host.drag(79, BLUE_ANGLE, 20, BLUE_ANGLE);                 // 30 degrees: 9.999999999999998
        assertTrue(shownTexts().contains("Net torque (Nm):   10.0"));
    }

    @Test
    public void nearlyBalancedBarShowsItsSlowAngularVelocityWithItsExponent() throws Exception {
        host.drag(10, RED_POS, 89, RED_POS);                       // red 3 N at 0.3 m
        host.drag(10, RED_MAG, 50, RED_MAG);
        host.drag(110, BLUE_POS, 86, BLUE_POS);                    // blue 7 N at 0.2 m, 320 degrees
        host.drag(78, BLUE_MAG, 107, BLUE_MAG);
        host.drag(42, BLUE_ANGLE, 133, BLUE_ANGLE);
        assertTrue(shownTexts().contains("Net torque (Nm):   0.0")); // 9.7E-5
        // 2500 ticks are the 50 s of scene time (over five minutes of Launch) after which the bar
        // has turned 0.0106 rad at 4.2E-4 rad/s.
        for (int i = 0; i < 2500; i++) {
            // The 50 s spread over 2500 ticks is 0.02 s of scene time per tick.
            scene().increaseTime(true);
        }
        AGraph21 graph = (AGraph21) host.get("m_graph");
        List<String> texts = shownTexts((g, recorder) -> graph.paintAxes(g, recorder));
        // Putting the texts in the message shows everything that was drawn if the readout is
        // missing.
        assertTrue("" + texts, texts.contains("Angular velocity (rad/s): 4.24E-4"));
    }

    @Test
    public void launchFreezesSlidersAndRunsToTheLimitThenClearWipesTheGraph() throws Exception {
        host.drag(8, RED_POS, 150, RED_POS);
        host.drag(8, RED_MAG, 150, RED_MAG);
        host.drag(110, BLUE_POS, 150, BLUE_POS);
        host.drag(80, BLUE_MAG, 150, BLUE_MAG);
        // Both sliders dragged to x 150 give 10 N at 2 m, and each force adds 20 Nm.
        assertEquals(40.0, scene().getTorque(), 1e-9);
        host.click(LAUNCH, ROW);
        assertTrue(running());
        host.drag(150, RED_MAG, 8, RED_MAG);                       // frozen while it runs
        assertEquals(40.0, scene().getTorque(), 1e-9);
        assertEquals(10.0, scene().getForceMagnitude(1), 0);
        Thread.sleep(6000);
        host.waitFor(() -> !running());
        // The angle 0.5 t^2 * 40 * 5 degrees stops short of 360: t = 1.88, the last step below.
        assertEquals(1.88, scene().getTime(), 1e-9);
        // 0.5 × 1.88² × 200 gives 353.44 degrees. The next step, 1.90, would give 361, which is
        // past 360.
        assertEquals(0.5 * 1.88 * 1.88 * 200 * Math.PI / 180, scene().getBarAngleRad(), 1e-9);
        BufferedImage graph = (BufferedImage) host.get("m_offscreen_image1");
        int before = redPixels(graph);
        // More than 40 pure red pixels show that the run left a trace on the graph.
        assertTrue("" + before, before > 40);
        host.click(232, 148);                                           // the clear button
        assertTrue("" + redPixels(graph), redPixels(graph) < 5);
    }

    private static int redPixels(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                // Masking off the top byte compares only RGB, so only exact pure red is counted.
                n += ((img.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void pauseStopsHeldBackStopsAtZeroAndResetFreesTheSliders() throws Exception {
        host.click(BACK, ROW);                                          // disabled before a launch
        assertFalse(running());
        host.click(LAUNCH, ROW);
        host.waitFor(() -> scene().getTime() >= 0.2);
        host.click(PAUSE, ROW);
        assertFalse(running());
        double t = scene().getTime();
        Thread.sleep(300);
        // Paused, the time must not move at all during the 300 ms.
        assertEquals(t, scene().getTime(), 0);
        host.press(BACK, ROW);
        // Holding Back runs time down until it reaches zero.
        host.waitFor(() -> scene().getTime() == 0);
        Thread.sleep(300);
        assertEquals(0.0, scene().getTime(), 0);                   // held at zero, never negative
        assertEquals(0.0, scene().getBarAngleRad(), 0);
        host.release(BACK, ROW);
        // Letting go of Back leaves the simulation stopped, not running.
        assertFalse(running());
        host.press(FORWARD, ROW);
        host.waitFor(() -> scene().getTime() >= 0.1);
        host.release(FORWARD, 200);                                // let go off the button
        t = scene().getTime();
        Thread.sleep(300);
        // Releasing away from Forward still stops the stepping.
        assertEquals(t, scene().getTime(), 0);
        host.click(RESET, ROW);
        // Reset brings time back to 0, and the slider drag below checks that the sliders respond
        // again.
        assertEquals(0.0, scene().getTime(), 0);
        host.drag(8, RED_MAG, 79, RED_MAG);                        // the sliders work again
        assertEquals(-5.0, scene().getTorque(), 1e-9);
    }
}
