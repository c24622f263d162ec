import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.Slider;
import java.awt.Component;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim24Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The media thread makes the back buffer after every control, then shows the buttons and
        // disables Back last.
        host.waitFor(() -> host.get("backBuffer") != null && host.component("m_bw").isVisible() && !host.component("m_bw").isEnabled());
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private double[] y() {
        return (double[]) host.get("yVal");
    }

    @Test
    public void playSendsTheWaveDownTheStringAndPauseStopsIt() throws Exception {
        host.click(host.component("m_play"));
        host.waitFor(() -> host.getDouble("m_time") >= 0.8);
        host.click(host.component("m_pause"));
        host.waitFor(() -> host.get("timer") == null);
        double t = host.getDouble("m_time");
        Thread.sleep(200);
        assertEquals(t, host.getDouble("m_time"), 0);
        // Shown time is m_time / 2; amplitude 0.3 of half the 300 px string = 45 px at 2 Hz, and
        // each point further along shows the source 0.02 s (shown) earlier.
        for (int k = 0; k < 20; k++) {
            assertEquals(45 * Math.sin(2 * Math.PI * 2 * (t / 2 - 0.02 * k)), y()[k], 1);
        }
        assertEquals(0.0, y()[75], 0);
        assertTrue(host.component("m_play").isEnabled() && host.component("m_fw").isEnabled() && host.component("m_bw").isEnabled());
        assertFalse(host.component("m_pause").isEnabled());
    }

    @Test
    public void heldForwardRepeatsAndHeldBackStopsAtZero() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.press(fw);
        host.waitFor(() -> host.getDouble("m_time") >= 0.2);
        host.release(fw);
        Thread.sleep(100);
        double t = host.getDouble("m_time");
        Thread.sleep(150);
        assertEquals(t, host.getDouble("m_time"), 0);
        assertFalse(((Slider) host.get("m_sdAmp")).isEnabled());
        host.press(bw);
        host.waitFor(() -> !bw.isEnabled());
        host.release(bw);
        assertEquals(0.0, host.getDouble("m_time"), 0);
        for (double v : y()) {
            assertEquals(0.0, v, 0);
        }
    }

    @Test
    public void backRestoresTheStringEndAfterTheWaveReachedItAndResetClears() throws Exception {
        // 80 steps of 0.04 pass 75 * 0.04 = 3.0, when the wave reaches the end of the string.
        host.click(host.component("m_fw"), 80);
        double[] before = y().clone();
        assertNotEquals(0.0, before[75], 0);
        host.click(host.component("m_fw"));
        host.click(host.component("m_bw"));
        assertArrayEquals(before, y(), 0);
        host.click(host.component("m_reset"));
        assertEquals(0.0, host.getDouble("m_time"), 0);
        assertEquals(0.0, y()[75], 0);
        assertTrue(((Slider) host.get("m_sdFreq")).isEnabled());
        assertFalse(host.component("m_bw").isEnabled());
    }

    @Test
    public void slidersSetThicknessAndFrequencyAndTheWavelengthMatchesTheString() throws Exception {
        // Thickness track x 380..496 for 2..4 (knob at 3, x 438); frequency track x 244..363 for
        // 1..3 (knob at 2, x 304); both at y 33.
        host.drag(438, 33, 496, 33);
        host.drag(304, 33, 244, 33);
        assertEquals(4, host.get("thickness"));
        assertEquals(1.0, host.getDouble("freq"), 0);
        assertEquals(0.5, host.getDouble("waveLength"), 1e-12);
        host.click(host.component("m_fw"), 60);
        // One period is 50 points 3 px apart: 150 px, half the 300 px string.
        assertEquals(3.0, host.getDouble("separation"), 0);
        for (int k = 0; k < 10; k++) {
            assertEquals(y()[k], y()[k + 50], 1);
            assertEquals(-y()[k], y()[k + 25], 1);
        }
    }
}
