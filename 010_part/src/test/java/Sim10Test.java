import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim10Test {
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
    public void startRunsUntilTheBikeStops() throws Exception {
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        // v = 22.222 m/s, rt = 0.1 s, a = 9.8 m/s²: stopped at the first step past 0.1 + v/a = 2.37 s.
        assertEquals(2.4, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currVel"), 0);
        assertEquals(22.222 * 2.4 - 9.8 * 2.3 * 2.3 / 2, host.getDouble("m_currPos"), 1e-9);
        assertEquals(0.1 * 22.222, host.getDouble("m_distBB"), 1e-9);
        assertEquals(0.1 * 22.222 + 22.222 * 22.222 / 19.6, host.getDouble("m_distTT"), 1e-9);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
    }

    @Test
    public void brakingStartsAfterTheReactionTimeAndBackStopsAtZero() throws Exception {
        // Friction track x 346..495 at y 257 for 0.6..1.2; the knob sits at 1.0 (x 445).
        host.drag(445, 257, 346, 257);
        assertEquals(0.6, host.getDouble("m_fric"), 1e-12);
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        host.click(fw);
        host.click(fw);
        assertEquals(22.222, host.getDouble("m_currVel"), 0);
        host.click(fw);
        assertEquals(22.222 - 0.6 * 9.8 * 0.05, host.getDouble("m_currVel"), 1e-9);
        host.click(bw, 3);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(0.0, host.getDouble("m_currPos"), 0);
        assertFalse(bw.isEnabled());
    }

    @Test
    public void clearTracesWipesTheGraphs() throws Exception {
        host.click(host.component("m_fw"), 5);
        assertTrue(tracePixels() > 0);
        host.click(host.component("m_cleartrace"));
        assertEquals(0, tracePixels());
    }

    /** Pixels of the graph buffer that differ from its corner, which no trace reaches. */
    private int tracePixels() {
        BufferedImage g = (BufferedImage) host.get("graphBuffer");
        int n = 0;
        for (int y = 0; y < g.getHeight(); y++) {
            for (int x = 0; x < g.getWidth(); x++) {
                n += g.getRGB(x, y) != g.getRGB(0, 0) ? 1 : 0;
            }
        }
        return n;
    }
}
