import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim11Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The back buffer is made after every control; Clear traces is shown last.
        host.waitUntilShown("m_cleartrace");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void startPushesForFourStepsAndRunsToFourSeconds() throws Exception {
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        assertEquals(4.0, host.getDouble("m_currTime"), 0);
        // Force 2 for 0.2 s on a total mass of 1: the centre of mass keeps 0.4 m/s and, from 0.5,
        // moves 0.005 + 0.01 + 0.015 + 0.02 during the push and 0.02 in each of the 76 later steps.
        assertEquals(0.4, host.getDouble("m_currVelCM"), 1e-9);
        assertEquals(0.5 + 0.05 + 76 * 0.02, host.getDouble("m_cM"), 1e-9);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
    }

    @Test
    public void backAfterSevenForwardStepsStopsExactlyAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw, 7);
        assertEquals(0.35, host.getDouble("m_currTime"), 0);
        host.click(bw, 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currPos1"), 0);
    }

    @Test
    public void heavierSecondBallSlowsTheCentreOfMass() throws Exception {
        // Mass-2 track x 346..494 at y 357 for 0.25..0.75; the knob sits at 0.5 (x 420).
        host.drag(420, 357, 494, 357);
        assertEquals(0.75, host.getDouble("m_mass2"), 1e-12);
        assertEquals(0.75 / 1.25, host.getDouble("m_cM"), 1e-12);
        host.click(host.component("m_fw"), 5);
        assertEquals(0.4 / 1.25, host.getDouble("m_currVelCM"), 1e-9);
    }
}
