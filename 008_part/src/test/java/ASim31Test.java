import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.event.MouseEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ASim31Test {
    // The precalculation takes about ten seconds, so both tests share one applet; each sets what it uses.
    private static AppletHost host;

    @BeforeClass
    public static void start() throws Exception {
        host = new AppletHost();
        long end = System.currentTimeMillis() + 120000;
        while ((Boolean) host.get("m_progress") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        host.flush();
    }

    @AfterClass
    public static void close() throws Exception {
        host.close();
    }

    /** Slider 0 (x 4): voltage -10..10 x 10 V; slider 1 (x 172): separation 2..8 x 20 cm. */
    private static void slide(int slider, int value) throws Exception {
        int x = 4 + 168 * slider, min = slider == 0 ? -10 : 2, steps = slider == 0 ? 20 : 6;
        host.drag(x + 2, 392, x + 4 + Math.round((value - min) * 141f / steps), 392);
    }

    /** E at the screen point, computed by the mouse handler. */
    private static double fieldAt(int x, int y) throws Exception {
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, x, y);
        return host.getDouble("E");
    }

    @Test
    public void precalculationFillsTheArrowTablesAndGivesTheSlidersBack() throws Exception {
        assertFalse((Boolean) host.get("m_progress"));
        // The loops ran voltage and separation through every setting; the sliders' values are back.
        assertEquals(10 * ((com.maris.ACommon.ASlider) host.get("m_slider1")).getCurrentValue(), host.get("voltage"));
        assertEquals(20 * ((com.maris.ACommon.ASlider) host.get("m_slider2")).getCurrentValue(), host.get("separation"));
        int[][][][] lenX = (int[][][][]) host.get("LenX"), lenY = (int[][][][]) host.get("LenY");
        // Column 9, rows 6 and 7 lie between the plates at 40 cm (separation index 0).
        assertTrue(lenY[9][6][15][0] < 0);                  // +50 V: the top plate is positive, E points down
        assertTrue(lenY[9][6][5][0] > 0);                   // -50 V: up
        // Column 4, row 5 lies outside the upper left corner of the plates, where the field bends.
        assertTrue(lenX[4][5][15][0] != 0 && lenY[4][5][15][0] != 0);
        assertEquals(lenY[4][5][15][0], lenY[4][8][15][0]); // mirrored rows below the middle
        assertEquals(-lenX[4][5][15][0], lenX[4][8][15][0]);
        assertEquals(lenY[4][5][15][0], lenY[15][5][15][0]); // mirrored columns right of the middle
        assertEquals(-lenX[4][5][15][0], lenX[15][5][15][0]);
        assertNotNull(((java.awt.Color[][][][]) host.get("m_color"))[19][13][20][6]);
    }

    @Test
    public void fieldUnderTheMouseGrowsWithTheVoltageAndFallsWithTheSeparation() throws Exception {
        slide(1, 2);
        slide(0, 5);
        double e50 = fieldAt(251, 183); // midway between the 2 m plates, 40 cm apart
        assertTrue("E " + e50, e50 > 0.8 * 50 / 0.4 && e50 < 50 / 0.4);
        slide(0, -10);
        assertEquals(-100, host.get("voltage"));
        assertEquals(2 * e50, fieldAt(251, 183), 1e-9 * e50);
        slide(0, 0);
        assertEquals(0.0, fieldAt(251, 183), 0);
        slide(0, 5);
        slide(1, 8);
        assertEquals(160, host.get("separation"));
        assertTrue(fieldAt(251, 183) < e50 / 2);
    }
}
