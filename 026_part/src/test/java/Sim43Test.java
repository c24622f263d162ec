/*
 * Tests a vector-addition applet in which blue plus yellow gives red, drawn 9 px per unit from the
 * origin (192,212). Setup waits for Show sum to appear. dragHead first moves the mouse over a head
 * so that head is picked, then drags it. The tests check components, lengths, clamping, the
 * tip-to-tail layout and the show/hide sum buttons.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.RadioButtons;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim43Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // Show sum is shown last, once the back buffer and the first Calculate are done.
        host.waitUntilShown("m_showSum");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** The arrow head to drag is picked by the mouse move before the press. */
    private void dragHead(int x1, int y1, int x2, int y2) throws Exception {
        // The move must come before the drag, because the head is picked on mouse move and not on
        // the press.
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, x1, y1);
        host.drag(x1, y1, x2, y2);
    }

    @Test
    public void draggingBlueHeadChangesBlueAndTheSum() throws Exception {
        // By default red = (4,2) + (1,4) = (5,6), so its length is √61.
        assertEquals(Math.sqrt(61), host.getDouble("m_redLen"), 1e-12);
        // Blue (4, 2) has its head at (228, 194); 9 px per unit.
        dragHead(228, 194, 255, 185);
        assertEquals(7.0, host.getDouble("m_xBlue"), 1e-12);
        assertEquals(3.0, host.getDouble("m_yBlue"), 1e-12);
        // Red follows the sum (7 + 1, 3 + 4) = (8,7).
        assertEquals(8.0, host.getDouble("m_xRed"), 1e-12);
        assertEquals(7.0, host.getDouble("m_yRed"), 1e-12);
        // √(49 + 9) = √58.
        assertEquals(Math.sqrt(58), host.getDouble("m_blueLen"), 1e-12);
    }

    @Test
    public void componentsAreClampedAtTen() throws Exception {
        // Yellow (1, 4) has its head at (201, 176).
        dragHead(201, 176, 400, 400);
        assertEquals(10.0, host.getDouble("m_xYell"), 0);
        assertEquals(-10.0, host.getDouble("m_yYell"), 0);
    }

    @Test
    public void tipToTailRadioPutsYellowOnBlueHeadUntilTailToTail() throws Exception {
        RadioButtons rb = (RadioButtons) host.get("m_rbMode");
        host.click(host.component("m_btTip2Tail"));
        assertEquals(1, rb.GetActiveIndex());
        // In tip-to-tail mode yellow's tail is at blue's head, and its head is 9 · (1, −4) px
        // further on.
        assertEquals(new Point(228, 194), host.get("m_yellTail"));
        assertEquals(new Point(237, 158), host.get("m_yellHead"));
        // Yellow's tail follows blue's head while blue is dragged.
        dragHead(228, 194, 255, 185);
        assertEquals(new Point(255, 185), host.get("m_yellTail"));
        // Yellow's head then coincides with red's head at (8,7).
        assertEquals(new Point(8 * 9 + 192, 212 - 7 * 9), host.get("m_yellHead"));
        host.click(host.component("m_btTail2Tail"));
        assertEquals(0, rb.GetActiveIndex());
        // Going back to tail-to-tail puts yellow's tail back at the origin.
        assertEquals(new Point(192, 212), host.get("m_yellTail"));
        dragHead(255, 185, 228, 194);
        assertEquals(new Point(192, 212), host.get("m_yellTail"));
        // Blue is back at (4,2), so red returns to (5,6), that is (237,158).
        assertEquals(new Point(5 * 9 + 192, 212 - 6 * 9), host.get("m_redHead"));
    }

    @Test
    public void showAndHideSum() throws Exception {
        // The two buttons swap visibility, so only one of them is visible at a time.
        Component show = host.component("m_showSum"), hide = host.component("m_showSum2");
        assertFalse(hide.isVisible());
        host.click(show);
        assertTrue(hide.isVisible());
        assertFalse(show.isVisible());
        host.click(hide);
        assertTrue(show.isVisible());
        assertFalse(hide.isVisible());
    }
}
