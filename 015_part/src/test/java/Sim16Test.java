import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim16Test {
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
    public void startRunsInTheElectricFieldUntilTheChargeLeavesTheArea() throws Exception {
        host.drag(10, 357, 10, 357);      // mass track 10..159: left end is 0.00001, so q/m = -1
        assertEquals(0.00001, host.getDouble("m_mass"), 0);
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        // vy = 5 - 2t in E = 2; y drops below -120 on the 275th step of 0.05, the end of frame 55.
        assertEquals(13.75, host.getDouble("m_currTime"), 0);
        assertEquals(-22.5, host.getDouble("m_currVelY"), 1e-9);
        assertEquals(-121.0, host.getDouble("m_currPosY"), 1e-9);
        assertEquals(0.0, host.getDouble("m_currPosX"), 0);
        assertEquals(55, host.get("m_iTrackPnts"));
        assertEquals(56, host.get("m_nTrackPnts"));
        assertFalse(host.component("m_Start").isEnabled());
        assertTrue(host.component("m_bw").isEnabled());
    }

    @Test
    public void magneticFieldTurnsTheVelocity() throws Exception {
        host.drag(300, 357, 252, 357);    // E track 178..327 for -4..4: middle is 0
        host.drag(300, 317, 327, 317);    // B track 178..327 for 0..2: right end is 2
        assertEquals(0.0, host.getDouble("m_elec"), 0);
        assertEquals(2.0, host.getDouble("m_mag"), 0);
        assertTrue(host.getDouble("m_magFieldStep") > 0);
        host.click(host.component("m_fw"));
        // q/m = -0.2, vy = 5: the force q v x B pushes towards -x; the speed stays about 5.
        double vx = host.getDouble("m_currVelX"), vy = host.getDouble("m_currVelY");
        assertEquals(-0.5, vx, 0.01);
        assertEquals(5.0, Math.hypot(vx, vy), 0.05);
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw, 3);
        assertEquals(0.75, host.getDouble("m_currTime"), 1e-12);
        host.click(bw, 3);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0, host.get("m_iTrackPnts"));
        assertEquals(0.0, host.getDouble("m_currPosY"), 1e-9);
        // The charge is drawn from the track at m_iTrackPnts: painting must not throw.
        BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> host.applet.paint(img.getGraphics()));
    }
}
