import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim17Test {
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
    public void startRunsToThreeSeconds() throws Exception {
        // m = 5, F1 = 10: a = 2, so at t = 3 the body has v = 6 and x = 9.
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        assertEquals(3.0, host.getDouble("m_currTime"), 0);
        assertEquals(9.0, host.getDouble("m_currPos"), 1e-9);
        assertEquals(6.0, host.getDouble("m_currVel"), 1e-9);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
        assertTrue(host.component("m_bw").isEnabled());
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw, 5);
        assertEquals(0.25, host.getDouble("m_currTime"), 0);
        host.click(bw, 5);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
    }

    @Test
    public void slidersSetMassAndTheThreeForces() throws Exception {
        host.drag(400, 237, 345, 237);    // mass track 345..495 for 1..5: left end is 1
        host.drag(400, 318, 345, 318);    // F2 track for -5..5: left end is -5
        host.drag(400, 358, 495, 358);    // F3 track for -5..5: right end is 5
        host.drag(400, 278, 420, 278);    // F1 track for 0..10: x 420 is 5
        assertEquals(1.0, host.getDouble("m_mass"), 0);
        assertEquals(10, host.get("m_objSize"));
        assertEquals((5 - 5 + 5) / 1.0, host.getDouble("m_currAcl"), 1e-12);
        host.click(host.component("m_fw"));
        assertEquals(5 * 0.05 * 0.05 / 2, host.getDouble("m_currPos"), 1e-12);
        assertEquals(5 * 0.05, host.getDouble("m_currVel"), 1e-12);
    }
}
