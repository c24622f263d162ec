import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim27Test {
    private static final double DT = 1.0 / 360;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The end-type radios are shown last, once the media thread has built everything.
        host.waitUntilShown("m_btFixFree");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private int endType() {
        return ((RadioButtons) host.get("m_rbTypeEnd")).GetActiveIndex();
    }

    /** 8 sin(w t) of the driver m steps after the start, at frequency 2 (w dt = pi/90). */
    private static double s(int m) {
        return 8 * Math.sin(m * Math.PI / 90);
    }

    @Test
    public void playLocksTheSettingsPauseStopsAndResetClears() throws Exception {
        host.click(host.component("m_play"));
        host.waitFor(() -> host.getDouble("t") > 10 * DT);
        host.click(host.component("m_btFreeFree"));
        host.drag(181, 257, 214, 257);
        assertEquals(0, endType());
        assertEquals(2, host.getDouble("freq"), 0);
        host.click(host.component("m_pause"));
        Thread.sleep(100);
        double t = host.getDouble("t");
        Thread.sleep(200);
        assertEquals(t, host.getDouble("t"), 0);
        host.click(host.component("m_reset"));
        assertEquals(0.0, host.getDouble("t"), 0);
        for (double y : (double[]) host.get("yDisp")) {
            assertEquals(0.0, y, 0);
        }
        host.click(host.component("m_btFreeFree"));
        assertEquals(1, endType());
        assertEquals(1, host.getDouble("mult"), 0);
    }

    @Test
    public void forwardSendsTheDriverDownTheStringAtTheSliderFrequency() throws Exception {
        // The track runs from x 170 to 324 for 1..15 in 11-px steps: 2 at x 181, 5 at x 214.
        host.drag(181, 257, 214, 257);
        assertEquals(5, host.getDouble("freq"), 0);
        host.click(host.component("m_fw"), 30);
        double[] y = (double[]) host.get("yDisp");
        double wdt = 2 * Math.PI * 5 * DT;
        assertEquals(8 * Math.sin(30 * wdt), y[0], 1e-9);
        // One bead per step: bead 10 shows the driver 10 steps ago; bead 40 is not reached yet.
        assertEquals(8 * Math.sin(20 * wdt), y[10], 1e-9);
        assertEquals(0.0, y[40], 0);
        assertFalse(((Slider) host.get("m_sdFreq")).isEnabled());
    }

    @Test
    public void endTypeRadiosSetTheReflectionSigns() throws Exception {
        // After 200 steps bead 1 holds the incident wave s(199), the first reflection off the far
        // end s(20) and the second one, back off the driver end, s(19).
        String[] radios = {"m_btFixFix", "m_btFreeFree", "m_btFixFree"};
        double[] expected = {s(199) - s(20) + s(19), s(199) + s(20) + s(19), s(199) + s(20) - s(19)};
        for (int k = 0; k < 3; k++) {
            host.click(host.component("m_reset"));
            host.click(host.component(radios[k]));
            assertEquals(k, endType());
            host.click(host.component("m_fw"), 200);
            assertEquals(radios[k], expected[k], ((double[]) host.get("yDisp"))[1], 1e-9);
        }
    }
}
