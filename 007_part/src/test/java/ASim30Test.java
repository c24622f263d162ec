import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim30Test {
    private static final double K = 8.99e13; // Coulomb constant for microcoulomb charges and 1 cm pixels, times 1e-6
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // run() places the charges' centre last before its loop starts.
        host.waitFor(() -> host.getDouble("y1") == 120);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** Sliders at x 4, 172 and 340 (y 286) run from -4 to 4 microcoulombs. */
    private void charge(int slider, int microcoulombs) throws Exception {
        int x = 4 + 168 * slider;
        host.drag(x + 2, 292, x + 4 + Math.round((microcoulombs + 4) * 141f / 8), 292);
    }

    /** Moves the mouse dx, dy pixels (1 cm each) right of and above the centre (250, 120) and waits for run(). */
    private void assertFieldAt(int dx, int dy, double expected) throws Exception {
        host.mouse(host.applet, MouseEvent.MOUSE_MOVED, 250 + dx, 120 - dy);
        try {
            host.waitFor(() -> Math.abs(host.getDouble("E") - expected) <= 1e-9 * Math.abs(expected));
        } catch (AssertionError timedOut) {
            // reported below with the value run() left
        }
        assertEquals(expected, host.getDouble("E"), 1e-9 * Math.abs(expected));
    }

    @Test
    public void fieldUnderTheMouseComesFromTheThinShell() throws Exception {
        assertFieldAt(0, 60, K * 2e-6 / 3600);
        assertFieldAt(10, 0, 0.0);            // inside the 2 uC shell (radius 20) there is no field
        assertFieldAt(60, 80, K * 2e-6 / 10000);
        assertEquals(2, host.get("charge1"));
    }

    @Test
    public void conductingShellScreensItsInsideAndTheTotalChargeActsOutside() throws Exception {
        charge(2, 1);                      // point charge +1 uC
        assertFieldAt(10, 0, K * 1e-6 / 100); // inside R1 only the point charge counts
        assertFieldAt(45, 0, K * 3e-6 / 2025); // with no charge on it the conductor's band is empty space
        charge(1, -4);
        assertEquals(-4, host.get("charge2"));
        assertFieldAt(30, 0, K * 3e-6 / 900);
        assertFieldAt(45, 0, 0.0);          // inside the conductor
        assertFieldAt(0, -80, K * -1e-6 / 6400); // total 2 - 4 + 1 = -1 uC: the field points inward
    }
}
