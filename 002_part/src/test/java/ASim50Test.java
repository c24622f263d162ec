/*
 * Tests for an atom applet: two buttons move the electron between three levels, and a level change
 * slides it out to a new orbit. A fresh host per test waits for m_scene before anything is
 * clicked.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim50Test {
    // The two 98x28 buttons at (310, 367) and (408, 367).
    static final int LEFT = 359, RIGHT = 457, ROW = 381;

    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        host.waitFor(() -> host.get("m_scene") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private AAtom atom() {
        // The atom is read again on each call, so each assertion sees the current one.
        return ((AScene50) host.get("m_scene")).m_atom;
    }

    @Test
    public void buttonsMoveTheElectronBetweenTheThreeLevels() throws Exception {
        assertEquals(1, atom().getElMode());                       // starts on N = 3
        // Each pair holds a button x and the mode expected after that click. Starting from 1 the
        // run is 1→2→0→1→0→2→1, which ends at 1, the value the off-button click below is checked
        // against.
        int[][] steps = {{LEFT, 2}, {RIGHT, 0}, {LEFT, 1}, {RIGHT, 0}, {RIGHT, 2}, {LEFT, 1}};
        for (int[] s : steps) {
            host.click(s[0], ROW);
            assertEquals(s[1], atom().getElMode());
        }
        host.click(300, ROW);                                           // beside the buttons: nothing
        assertEquals(1, atom().getElMode());
    }

    @Test
    public void theElectronSlidesOutToItsNewOrbit() throws Exception {
        host.click(LEFT, ROW);                                          // absorb 0.7 eV: N = 3 to N = 4
        assertTrue(atom().m_transfer);
        host.waitFor(() -> !atom().m_transfer);
        Thread.sleep(200);
        AAtom a = atom();
        // The electron must end 120 px, within 1.5 px, from the point (150, 170).
        assertEquals(120, Math.hypot(a.m_el_x - 150, a.m_el_y - 170), 1.5);
    }
}
