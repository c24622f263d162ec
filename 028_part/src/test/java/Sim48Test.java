import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim48Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The radio buttons are shown last, after the back buffer and the first curve.
        host.waitUntilShown("m_btDouble");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** Curve y of sample i (sample 200 is the centre, 10 um per sample); base line 302, full 62. */
    private int y(int i) {
        return ((int[]) host.get("m_yI"))[i];
    }

    @Test
    public void singleSlitMinimumMovesWithTheWavelength() throws Exception {
        assertEquals(0, ((RadioButtons) host.get("m_rbMode")).GetActiveIndex());
        assertEquals(62, y(200));
        // First minimum at lambda*D/b = 600 nm * 0.5 / 0.5 mm = 60 samples.
        assertEquals(302, y(260));
        assertEquals(302, y(140));
        // The wavelength track runs from x 178 to 327 at y 353 for 400..700 nm in 50 nm steps.
        host.drag(277, 353, 228, 353);
        assertEquals(500e-9, host.getDouble("m_waveLen"), 1e-18);
        assertEquals(302, y(250));
        assertTrue(y(260) < 300);
    }

    @Test
    public void doubleRadioAddsFringesAndTheSeparationSlider() throws Exception {
        Slider slitS = (Slider) host.get("m_sdSlitS");
        int single207 = y(207), single215 = y(215);
        assertTrue(single207 < 100);
        // The separation slider (x 345..495 at y 391, 1..7 mm) is hidden and ignores the mouse.
        host.drag(420, 391, 420, 391);
        assertEquals(0.002, host.getDouble("m_slitS"), 0);
        host.click(host.component("m_btDouble"));
        assertEquals(1, ((RadioButtons) host.get("m_rbMode")).GetActiveIndex());
        assertTrue(slitS.isVisible());
        // Fringes 0.15 mm apart for 2 mm: sample 207 is near a dark fringe, 215 a bright one.
        assertTrue(y(207) > 290);
        assertEquals(single215, y(215), 1);
        host.drag(420, 391, 420, 391);
        assertEquals(0.004, host.getDouble("m_slitS"), 1e-15);
        assertTrue(y(207) < 100);
        host.click(host.component("m_btSingle"));
        assertEquals(0, ((RadioButtons) host.get("m_rbMode")).GetActiveIndex());
        assertFalse(slitS.isVisible());
        assertEquals(single207, y(207));
    }
}
