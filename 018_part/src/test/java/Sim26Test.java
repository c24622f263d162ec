import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.Slider;
import java.applet.AudioClip;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim26Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The back buffer is made once the images and all 26 clips are loaded; then the buttons
        // are shown and Stop is disabled last.
        host.waitFor(() -> host.get("backBuffer") != null && host.component("m_Stop").isVisible() && !host.component("m_Stop").isEnabled());
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** Whether the waves of the two frequencies have been drawn (each wave 21 px around its base). */
    private boolean drawn(double f1, double f2) {
        int[] y1 = (int[]) host.get("yy1"), y2 = (int[]) host.get("yy2");
        return y1[1] == 36 - Math.round(21 * Math.sin(Math.PI * f1 / 2000))
                && y2[1] == 93 - Math.round(21 * Math.sin(Math.PI * f2 / 2000));
    }

    @Test
    public void slidersSetTheTonesAndTheSumBeatsAtTheirDifference() throws Exception {
        // Tracks x 10..142 and 159..291 at y 257 for 400..450 Hz in 2 Hz steps; the knobs start at
        // 400 (x 10) and 408 (x 180).
        host.drag(10, 257, 62, 257);
        host.drag(180, 257, 291, 257);
        assertEquals(420.0, host.getDouble("m_frWave1"), 0);
        assertEquals(450.0, host.getDouble("m_frWave2"), 0);
        host.waitFor(() -> drawn(420, 450));
        // The sum (base y 169) swells to 42 px at the start and vanishes 2000 / 30 = 66.7 px and
        // 200 px further on: beats at |450 - 420| = 30 Hz.
        int[] sum = (int[]) host.get("yy3");
        int peak = 0;
        for (int i = 0; i < 10; i++) {
            peak = Math.max(peak, Math.abs(sum[i] - 169));
        }
        assertTrue(peak >= 40);
        assertEquals(169, sum[200], 1);
        assertEquals(169, sum[67], 2);
    }

    @Test
    public void startLoopsTheClipsOfTheTwoTonesAndLocksTheSlidersUntilStop() throws Exception {
        for (AudioClip clip : (AudioClip[]) host.get("m_audio")) {
            assertNotNull(clip);
        }
        host.drag(180, 257, 229, 257);
        assertEquals(426.0, host.getDouble("m_frWave2"), 0);
        host.click(host.component("m_Start"));
        // Clip k is (400 + 2k) Hz.
        assertEquals(0, host.get("m_currAudio1"));
        assertEquals(13, host.get("m_currAudio2"));
        assertFalse(host.component("m_Start").isEnabled());
        host.drag(10, 257, 142, 257);
        assertEquals(400.0, host.getDouble("m_frWave1"), 0);
        host.click(host.component("m_Stop"));
        assertTrue(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_Stop").isEnabled());
        assertTrue(((Slider) host.get("m_sdWave1")).isEnabled());
    }
}
