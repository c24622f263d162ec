/*
 * Tests an energy applet through its step, Start, Init, check box and slider controls. It reads
 * fields by name and paints the applet into an image to look for the kinetic-energy curve. The
 * paint helper calls paint directly on the event thread and returns a 500×400 picture.
 * hasRedInEnergyGraph scans one area of that picture for pure red. Several tests paint at the end
 * only to make sure paint does not throw in that state.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim8Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The buttons are shown once the media thread has loaded every image; Clear traces comes last.
        host.waitUntilShown("m_cleartrace");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private void click(String button, int times) throws Exception {
        // Passes the repeat count to host.click, so one call clicks the button that many times.
        host.click(host.component(button), times);
    }

    /** Paints the applet on the event thread (an exception in paint fails the test) and returns the picture. */
    private BufferedImage paint() throws Exception {
        BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait passes an exception from the runnable back to the caller, so a failure
        // inside paint fails the test.
        EventQueue.invokeAndWait(() -> host.applet.paint(img.getGraphics()));
        return img;
    }

    /** Tells whether pure red (the kinetic energy curve) lies in the energy graph area. */
    private static boolean hasRedInEnergyGraph(BufferedImage img) {
        // The scan covers x 300..499 and y 60..199, and it stops at the first red pixel.
        for (int x = 300; x < 500; x++) {
            for (int y = 60; y < 200; y++) {
                // The mask removes alpha, so only the RGB value is compared with red.
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        click("m_fw", 7);
        assertEquals(0.35, host.getDouble("m_currTime"), 0);
        // One index is added per 0.05 s step, so 7 steps give index 7.
        assertEquals(7, host.get("m_currIndex"));
        click("m_bw", 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(host.component("m_bw").isEnabled());
        click("m_bw", 1);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0, host.get("m_currIndex"));
        // Going back to zero restores the starting position of 0.5.
        assertEquals(0.5, host.getDouble("m_currPos"), 1e-9);
        // The picture is ignored here, since the call only checks that paint works at time zero.
        paint();
    }

    @Test
    public void checkBoxShowsAndHidesTheKineticEnergyCurve() throws Exception {
        click("m_fw", 10);
        // The curve stays hidden until the box is ticked, and it goes away on the second click.
        assertFalse(hasRedInEnergyGraph(paint()));
        click("m_Chk1", 1);
        assertTrue(hasRedInEnergyGraph(paint()));
        click("m_Chk1", 1);
        assertFalse(hasRedInEnergyGraph(paint()));
    }

    @Test
    public void startRunsToTheTimeLimit() throws Exception {
        click("m_Start", 1);
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        assertEquals(4.0, host.getDouble("m_currTime"), 0);
        // 4.0 s / 0.05 s = 80 steps.
        assertEquals(80, host.get("m_currIndex"));
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
        paint();
    }

    @Test
    public void slidersSetStartingVelocityAndMass() throws Exception {
        host.drag(85, 357, 159, 357); // velocity -3..3 -> 3
        host.drag(261, 357, 327, 357); // mass 0.5..5 -> 5
        assertEquals(3.0, host.getDouble("m_currVel"), 1e-12);
        assertEquals(5.0, host.getDouble("m_mass"), 1e-12);
        // At mass 5 the ball radius is 20.
        assertEquals(20, host.get("ballRadius"));
        // The total energy line is taken again at the new start: 1.5 (5·3²/2 + 5·9.8·0.5) = 70.5.
        assertEquals(71, host.get("yTE"));
    }

    @Test
    public void initKeepsTheOldTraceAndClearTracesDropsIt() throws Exception {
        click("m_fw", 3);
        click("m_Init", 1);
        // Three steps and then Init leave 12 entries, because Init keeps the old trace.
        assertEquals(12, ((Vector<?>) host.get("m_energyGraphs")).size());
        click("m_fw", 2);
        click("m_cleartrace", 1);
        // Two more steps and then Clear traces leave 6 entries.
        assertEquals(6, ((Vector<?>) host.get("m_energyGraphs")).size());
        Vector<?> indexes = (Vector<?>) host.get("m_graphIndexes");
        assertEquals(1, indexes.size());
        // The single index pair left is {2,2}, which matches the two steps taken after Init.
        assertArrayEquals(new int[] {2, 2}, (int[]) indexes.get(0));
        paint();
    }
}
