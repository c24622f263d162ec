import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim12Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The back buffer is made after every control; Back is shown, then disabled, last.
        host.waitFor(() -> host.get("backBuffer") != null && host.component("m_bw").isVisible()
                && !host.component("m_bw").isEnabled());
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void elasticRunSwapsTheVelocitiesAndStopsAtTheTrackEnd() throws Exception {
        host.click(host.component("m_Start"));
        host.waitFor(() -> host.component("m_bw").isEnabled());
        // Equal masses 5, speeds 5 toward each other, e = 1: they meet at step 23 (1.11 s) and
        // ball 2 reaches x 444 (460 minus its size) 45 steps later.
        assertEquals(3.4, host.getDouble("m_currTime"), 0);
        assertEquals(-5.0, host.getDouble("m_currVel1"), 1e-12);
        assertEquals(5.0, host.getDouble("m_currVel2"), 1e-12);
        assertEquals(0.0, host.getDouble("m_tm"), 1e-12);
        assertEquals(125.0, host.getDouble("m_tke"), 1e-12);
        assertFalse(host.component("m_Start").isEnabled());
    }

    @Test
    public void inelasticCollisionStopsBothBalls() throws Exception {
        // Restitution track x 345..494 at y 257 for 0..2; the knob sits at 1 (x 420).
        host.drag(420, 257, 345, 257);
        assertEquals(0.0, host.getDouble("m_els"), 0);
        host.click(host.component("m_fw"), 23);
        assertEquals(0.0, host.getDouble("m_currVel1"), 1e-12);
        assertEquals(0.0, host.getDouble("m_currVel2"), 1e-12);
        assertEquals(0.0, host.getDouble("m_tke"), 1e-12);
    }

    @Test
    public void backAfterSevenForwardStepsStopsExactlyAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw, 7);
        host.click(bw, 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        host.click(bw);
        // Ball 1 starts with its right edge at 155 (size 16).
        assertEquals(139.0, host.getDouble("m_currPos1"), 1e-9);
    }

    @Test
    public void backFromTheCollisionStepReturnsToThePositionsBeforeIt() throws Exception {
        Component fw = host.component("m_fw");
        // Equal masses 5, speeds 5 toward each other: the balls meet at step 23 (1.11 s).
        host.click(fw, 22);
        double pos1 = host.getDouble("m_currPos1"), pos2 = host.getDouble("m_currPos2");
        host.click(fw);
        assertEquals(-5.0, host.getDouble("m_currVel1"), 1e-12);
        host.click(host.component("m_bw"));
        assertEquals(1.1, host.getDouble("m_currTime"), 0);
        assertEquals(pos1, host.getDouble("m_currPos1"), 1e-9);
        assertEquals(pos2, host.getDouble("m_currPos2"), 1e-9);
        assertEquals(5.0, host.getDouble("m_currVel1"), 1e-12);
    }
}
