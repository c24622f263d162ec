import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim13Test {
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
    public void lighterBoxSwingsUpToTheHeightOfTheSharedSpeed() throws Exception {
        // Box-mass track x 178..327 at y 257 for 0.5..3.0; the knob sits at 1.0 (x 208).
        host.drag(208, 257, 178, 257);
        assertEquals(0.5, host.getDouble("m_bobMass"), 1e-12);
        double v = 23.0 * 0.1 / 0.6;
        assertEquals(v * v / 2 / 9.8, host.getDouble("m_maxH"), 1e-12);
        host.click(host.component("m_Start"));
        host.waitFor(() -> host.component("m_bw").isEnabled());
        assertEquals(0.75, host.getDouble("m_currH"), 0.005);
        assertTrue(((Point) host.get("m_offset")).y > 0);
        assertFalse(host.component("m_Start").isEnabled());
        assertFalse(host.component("m_fw").isEnabled());
        assertReadoutsBlack();
        host.click(host.component("m_Init"));
        assertReadoutsBlack();
    }

    // The mass and height readouts, drawn with the colour left on the back buffer, at y 240.
    private void assertReadoutsBlack() throws Exception {
        Thread.sleep(300);                                          // the repaint
        BufferedImage img = (BufferedImage) host.get("backBuffer");
        int black = 0;
        for (int x = 100; x < 500; x++) {
            for (int y = 228; y < 242; y++) {
                int rgb = img.getRGB(x, y) & 0xFFFFFF;
                assertNotEquals(0x808080, rgb);
                black += rgb == 0 ? 1 : 0;
            }
        }
        assertTrue("" + black, black > 30);
    }

    @Test
    public void oneStepBackFromTheImpactFreesTheBallAgain() throws Exception {
        Component fw = host.component("m_fw");
        host.click(fw, 4);
        Point free = new Point((Point) host.get("ballPos"));
        host.click(fw);
        assertNotEquals(free, host.get("ballPos"));
        host.click(host.component("m_bw"));
        assertEquals(free, host.get("ballPos"));
    }

    @Test
    public void backThroughTheImpactStopsAtZeroWithTheBallAtItsStart() throws Exception {
        Component fw = host.component("m_fw"), bw = host.component("m_bw");
        // The ball reaches the box at the 5th step; three more steps swing the box.
        host.click(fw, 8);
        assertTrue(host.getDouble("m_currH") > 0);
        host.click(bw, 8);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(bw.isEnabled());
        assertEquals(new Point(50, 165), host.get("ballPos"));
        assertEquals(new Point(0, 0), host.get("m_offset"));
    }
}
