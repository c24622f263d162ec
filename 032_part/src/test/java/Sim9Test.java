/*
 * Drives the pendulum applet through AppletHost, which clicks and drags its components by name and
 * reads its fields by name. Each test starts a fresh host, waits until the buttons appear, then
 * compares what the applet shows with the small-angle solution, time and period. The host is
 * closed after every test.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim9Test {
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

    /** The angle the applet should show at time t: the small-angle solution m_ang·cos(√(g/L)·t). */
    private double angleAt(double t) {
        // The fields are read on every call, so the result follows any slider change made earlier
        // in a test.
        return host.getDouble("m_ang") * Math.cos(Math.sqrt(host.getDouble("m_grav") / host.getDouble("m_len")) * t);
    }

    @Test
    public void forwardAndBackStepAndBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        // Seven steps reach 0.35, so each step is 0.05 s: 7 × 0.05 = 0.35.
        host.click(fw, 7);
        assertEquals(0.35, host.getDouble("m_currTime"), 0);
        assertEquals(angleAt(0.35), host.getDouble("m_currAng"), 1e-12);
        host.click(bw, 7);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        // Once time is back at zero, the back button is disabled, so a further click changes
        // neither time nor the starting angle of 15.
        assertFalse(bw.isEnabled());
        host.click(bw);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(15.0, host.getDouble("m_currAng"), 0);
    }

    @Test
    public void startAndPauseSwingThePendulum() throws Exception {
        host.click(host.component("m_Start"));
        Thread.sleep(600);
        host.click(host.component("m_Pause"));
        // Pausing clears the timer only after a moment, so the test waits for that before it reads
        // time, angle and velocity.
        host.waitFor(() -> host.get("timer") == null);
        double t = host.getDouble("m_currTime");
        assertTrue(t > 0);
        assertEquals(angleAt(t), host.getDouble("m_currAng"), 1e-12);
        // The velocity is checked as a backward difference over one 0.05 s step.
        assertEquals((angleAt(t) - angleAt(t - 0.05)) / 0.05, host.getDouble("m_currVel"), 1e-9);
        assertTrue(host.component("m_Start").isEnabled());
        assertTrue(host.component("m_fw").isEnabled());
        Thread.sleep(200);
        assertEquals(t, host.getDouble("m_currTime"), 0);
    }

    @Test
    public void slidersSetLengthGravityAngleAndThePeriod() throws Exception {
        // The default length is 0.9 and gravity 9.8, which gives a period of about 1.904 s.
        assertEquals(2 * Math.PI * Math.sqrt(0.9 / 9.8), host.getDouble("m_period"), 1e-12);
        // Each drag ends past the right end of its track, which pushes the slider to its maximum.
        host.drag(84, 257, 159, 257); // length 0.2..1.2 -> 1.2
        host.drag(85, 220, 160, 220); // gravity 5..20 -> 20
        host.drag(420, 257, 495, 257); // angle 1..20 -> 20
        assertEquals(1.2, host.getDouble("m_len"), 0);
        assertEquals(20.0, host.getDouble("m_grav"), 0);
        assertEquals(20.0, host.getDouble("m_currAng"), 0);
        assertEquals(2 * Math.PI * Math.sqrt(1.2 / 20), host.getDouble("m_period"), 1e-12);
    }
}
