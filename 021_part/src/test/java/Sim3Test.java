/*
 * Tests an applet with two moving balls by clicking its buttons and dragging its slider through
 * AppletHost. Setup waits until the Clear tracks button appears. Each test then reads time,
 * position and acceleration fields by name. Start runs to a time limit, forward and back move in
 * steps of 0.05 s, and the slider sets ball 2's acceleration.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim3Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The buttons are shown once the media thread has loaded every image.
        host.waitUntilShown("btnClearTracks");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void startRunsBothBallsToTheTimeLimit() throws Exception {
        host.click(host.component("btnStart"));
        // Pause turning disabled marks the end of the run. Only after that are the final time and
        // positions read.
        host.waitFor(() -> !host.component("btnPause").isEnabled());
        assertEquals(4.0, host.getDouble("m_currTime"), 0);
        assertEquals(20.0, host.getDouble("m_currPos1"), 1e-9);
        // Ball 2 follows x = a t² / 2 with a = 1, as the stepping test confirms, so at t = 4 it is
        // at 0.5 · 16 = 8.
        assertEquals(8.0, host.getDouble("m_currPos2"), 1e-9);
        assertFalse(host.component("btnStart").isEnabled());
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("btnFw"), bw = host.component("btnBw");
        host.click(fw, 7);
        // Seven steps of 0.05 s reach 0.35 s, where ball 2 is at 0.06125.
        assertEquals(0.35, host.getDouble("m_currTime"), 0);
        assertEquals(0.5 * 0.35 * 0.35, host.getDouble("m_currPos2"), 1e-12);
        host.click(bw, 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        // An extra back click at zero must leave the time at 0 rather than going negative.
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
    }

    @Test
    public void sliderSetsTheAcceleration() throws Exception {
        // The track runs from x 346 to 495 at y 257 for 0..6; its middle is 3.0.
        host.drag(371, 257, 420, 257);
        assertEquals(3.0, host.getDouble("m_acl"), 0);
        host.click(host.component("btnFw"));
        // One step of 0.05 s at a = 3 gives 3 · 0.0025 / 2 = 0.00375.
        assertEquals(3.0 * 0.05 * 0.05 / 2, host.getDouble("m_currPos2"), 1e-12);
    }
}
