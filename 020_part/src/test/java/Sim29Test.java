/*
 * Drives an applet showing two point charges through AppletHost and checks its state by reading
 * fields by name. A new host is made before each test and closed after it, and setup waits until a
 * check box appears. The tests drag a charge slider, move the mouse over the field and click the
 * field-lines box. For that box, inkLeftOfCharge1 counts drawn pixels in the back buffer, so lines
 * appearing and going away show up as a change in the count.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim29Test {
    /**
     * Each test gets its own host, because start makes a new one and close shuts it.
     */
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The check boxes are shown last, once the media thread has built everything.
        host.waitUntilShown("m_chShowFieldVectors");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void chargeSlidersSetTheForceToFivePlaces() throws Exception {
        // Slider 2 runs from x 298 to 448 for -4..4: 0 at x 373, 3 at x 429.
        host.drag(373, 270, 429, 270);
        // A tolerance of 0 means the drop point has to land exactly on the value 3.
        assertEquals(3, host.getDouble("m_C2"), 0);
        // 0.00899 * 2 * 3 = 0.05394, shown as 53.94.
        assertEquals(0.05394, host.getDouble("m_F"), 0);
    }

    @Test
    public void fieldUnderTheMouseIsUndefinedOnACharge() throws Exception {
        // q1 = 2 at (120,120), q2 = 0; (270,70) is (1.00, 0.50): r^2 = 1.5^2 + 0.5^2 = 2.5.
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, 270, 70);
        assertEquals(1.0, host.getDouble("m_mousePosX"), 1e-12);
        assertEquals(0.5, host.getDouble("m_mousePosY"), 1e-12);
        assertTrue((Boolean) host.get("m_isField"));
        // 8990 · 2 / 2.5 = 7192.
        assertEquals(8990.0 * 2 / 2.5, host.getDouble("m_E"), 1e-6);
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, 124, 117);
        // (124,117) lies a few pixels from charge 1 at (120,120), and there the field is flagged
        // as undefined.
        assertFalse((Boolean) host.get("m_isField"));
    }

    /** Pixels left of charge 1 that differ from the background's colour. */
    private int inkLeftOfCharge1() {
        BufferedImage buffer = (BufferedImage) host.get("backBuffer");
        // The pixel at (2,2) is taken as the background colour, and n counts every pixel that
        // differs from it.
        int bg = buffer.getRGB(2, 2), n = 0;
        // The box spans x 30..94 and y 60..179, which lies wholly left of charge 1 at x 120.
        for (int x = 30; x < 95; x++) {
            for (int y = 60; y < 180; y++) {
                n += buffer.getRGB(x, y) != bg ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void fieldLinesCheckBoxShowsAndHidesTheLines() throws Exception {
        Component box = host.component("m_chShowFieldLines");
        int plain = inkLeftOfCharge1();
        host.click(box);
        // The count is polled rather than read once, so the check still holds if the buffer is
        // redrawn some time after the click.
        host.waitFor(() -> inkLeftOfCharge1() > plain);
        host.click(box);
        // The count must return to exactly the first value, so hiding the lines leaves no pixels
        // behind.
        host.waitFor(() -> inkLeftOfCharge1() == plain);
    }
}
