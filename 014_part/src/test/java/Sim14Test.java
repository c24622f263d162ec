/*
 * JUnit tests that drive a hosted simulation of a block pushed by a constant force, using button
 * clicks, slider drags and readings of the applet's fields by name. Each test gets a fresh host
 * from start, which waits until the buttons are shown, and close disposes of it afterwards.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.Point;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim14Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The buttons are shown once the media thread has loaded every image.
        host.waitUntilShown("m_cleartrace");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void startRunsUntilTheBlockPassesTheEndAndInitResets() throws Exception {
        // v0 = 1, a = 5 / 0.64 = 7.8125: x = t + 3.90625 t^2 first reaches 6.4 m at t = 1.2 s.
        host.click(host.component("m_Start"));
        // A disabled Pause means the run has ended on its own.
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        // Each step is 0.05 s: at 1.15 s, x = 1.15 + 3.90625 * 1.3225 = 6.32 m is still short of
        // 6.4, and at 1.2 s it is 6.83 m.
        assertEquals(1.2, host.getDouble("m_currTime"), 0);
        assertEquals(1.2 + 0.5 * 7.8125 * 1.2 * 1.2, host.getDouble("m_currPos"), 1e-9);
        assertEquals(1 + 7.8125 * 1.2, host.getDouble("m_currVel"), 1e-9);
        assertEquals(351 + 42, ((Point[]) host.get("m_PB"))[1].x);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
        assertTrue(host.component("m_bw").isEnabled());
        // Init must clear time and position and enable Start again.
        host.click(host.component("m_Init"));
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currPos"), 0);
        assertTrue(host.component("m_Start").isEnabled());
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        // Five Forward clicks of 0.05 s each give 0.25 s.
        host.click(fw, 5);
        assertEquals(0.25, host.getDouble("m_currTime"), 0);
        host.click(bw, 5);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        // A further Back at zero must leave time and position at 0.
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currPos"), 0);
        // The current points sit on the graphs' time axis origin, not left of it.
        assertEquals(186, ((Point[]) host.get("m_PD"))[1].x);
    }

    @Test
    public void slidersSetStartingVelocityAndForce() throws Exception {
        host.drag(85, 293, 85, 293);      // velocity track 11..159 for -10..10: middle is 0
        host.drag(150, 345, 11, 345);     // force track 11..159 for -5..5: left end is -5
        assertEquals(0.0, host.getDouble("m_vel"), 0);
        assertEquals(-5.0, host.getDouble("m_force"), 0);
        host.click(host.component("m_fw"));
        // With a mass of 0.64, a = -5 / 0.64 = -7.8125, and from rest one 0.05 s step moves a dt²
        // / 2.
        assertEquals(-5 / 0.64, host.getDouble("m_currAcl"), 1e-12);
        assertEquals(-0.5 * 5 / 0.64 * 0.05 * 0.05, host.getDouble("m_currPos"), 1e-12);
    }
}
