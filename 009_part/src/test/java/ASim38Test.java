import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.event.MouseEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ASim38Test {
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

    /** Current slider at y 357 (-4..4 A), separation slider at y 386 (5..15 cm); both from x 4. */
    private static void slide(int y, int min, int max, int value) throws Exception {
        host.drag(6, y + 6, 8 + Math.round((value - min) * 141f / (max - min)), y + 6);
    }

    /** On the axis every segment of a loop adds the same amount: B = 10 I sum 2 pi R^2 / (R^2 + z^2)^1.5. */
    private static double axisField(int current, int radius, int separation) {
        double sum = 0;
        for (int n = -3; n <= 3; n++) {
            sum += 2 * Math.PI * radius * radius / Math.pow(radius * radius + n * separation * n * separation, 1.5);
        }
        return 10 * Math.abs(current) * sum;
    }

    /** Moves the mouse to the middle coil's centre (250, 180); the handler computes B there. */
    private static void assertAxisField(int current, int radius, int separation) throws Exception {
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, 250, 180);
        assertEquals(axisField(current, radius, separation), host.getDouble("B"), 1e-7 * host.getDouble("B"));
        assertEquals(0, host.get("m_vec_x"));
        // A 15 px arrow along the axis (14 when rounding leaves By/B a hair below 1); screen y grows downward.
        assertTrue((current > 0 ? -1 : 1) * (Integer) host.get("m_vec_y") >= 14);
    }

    @Test
    public void precalculationFillsTheArrowTablesOfBothCoils() throws Exception {
        assertFalse((Boolean) host.get("m_progress"));
        assertEquals(((com.maris.ACommon.ASlider) host.get("m_slider2")).getCurrentValue(), host.get("separation"));
        for (String table : new String[] {"", "1"}) { // 60 cm and 25 cm coils
            int[][][][] lenX = (int[][][][]) host.get("LenX" + table), lenY = (int[][][][]) host.get("LenY" + table);
            // Indexes [column][row][current + 4][separation - 5]; column 9, row 6 is near the centre.
            assertTrue(lenY[9][6][6][5] < 0);                   // +2 A: down the axis
            assertTrue(lenY[9][6][2][5] > 0);                   // -2 A: up
            assertEquals(0, lenX[9][6][4][5] | lenY[9][6][4][5]); // no current, no arrow
            // Column 6, row 3 lies beside the top of the stack, where the field bends.
            assertTrue(lenX[6][3][6][5] != 0 && lenY[6][3][6][5] != 0);
            assertEquals(-lenX[6][3][6][5], lenX[13][3][6][5]); // mirrored across the axis
            assertEquals(lenY[6][3][6][5], lenY[13][3][6][5]);
            assertEquals(-lenX[6][3][6][5], lenX[6][10][6][5]); // mirrored across the middle coil
            assertEquals(lenY[6][3][6][5], lenY[6][10][6][5]);
        }
    }

    @Test
    public void fieldUnderTheMouseFollowsCurrentRadiusAndSeparation() throws Exception {
        slide(357, -4, 4, 2);
        slide(386, 5, 15, 10);
        host.click(381, 344);
        assertEquals(60, host.get("coilRadius"));
        assertAxisField(2, 60, 10);
        host.click(381, 364);
        assertEquals(25, host.get("coilRadius"));
        slide(357, -4, 4, -3);
        assertEquals(-3, host.get("current1"));
        assertAxisField(-3, 25, 10);
        slide(386, 5, 15, 15);
        assertEquals(15, host.get("separation"));
        assertAxisField(-3, 25, 15);
    }
}
