import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim7Test {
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

    @Test
    public void startRunsUntilTheBlockPassesPositionFive() throws Exception {
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        // Force 5 on mass 5 gives a = 1, so x = t²/2 first reaches 5 at the step t = 3.2.
        assertEquals(3.2, host.getDouble("m_currTime"), 0);
        assertEquals(5.12, host.getDouble("m_currPos"), 1e-9);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
        assertTrue(host.component("m_bw").isEnabled());
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw, 7);
        assertEquals(0.35, host.getDouble("m_currTime"), 0);
        assertEquals(0.5 * 0.35 * 0.35, host.getDouble("m_currPos"), 1e-12);
        host.click(bw, 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currPos"), 0);
    }

    @Test
    public void slidersSetForceStartingPositionAndVelocity() throws Exception {
        host.drag(420, 136, 495, 136); // force 0..10 -> 10
        host.drag(420, 216, 495, 216); // position -2..2 -> 2
        host.drag(420, 256, 345, 256); // velocity -3..3 -> -3
        assertEquals(10.0, host.getDouble("m_force"), 0);
        assertEquals(2.0, host.getDouble("m_currPos"), 0);
        assertEquals(-3.0, host.getDouble("m_currVel"), 0);
        host.click(host.component("m_fw"));
        // a = 10 / 5 = 2: x = 2 - 3 t + t², v = -3 + 2 t at t = 0.05.
        assertEquals(2 - 0.15 + 0.0025, host.getDouble("m_currPos"), 1e-12);
        assertEquals(-2.9, host.getDouble("m_currVel"), 1e-12);
    }

    @Test
    public void clearTracesWipesTheGraphs() throws Exception {
        host.click(host.component("m_fw"), 5);
        BufferedImage graph = (BufferedImage) host.get("graphBuffer");
        // The force trace (force 5) runs along applet y 210 from x 185; the graph buffer starts at (28, 66).
        assertEquals(0xFF0000, graph.getRGB(160, 144) & 0xFFFFFF);
        host.click(host.component("m_cleartrace"));
        assertEquals(0xF4F4EC, graph.getRGB(160, 144) & 0xFFFFFF);
    }
}
