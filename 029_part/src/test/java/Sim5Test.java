/*
 * Tests an orbit applet through its Start, Pause, Init, step and Kepler buttons and its mass
 * field. Setup waits until the Kepler button appears. The tests check that the orbit runs and then
 * freezes on Pause, that Init resets time and speed, that stepping back returns exactly to the
 * start, that a typed mass resizes the satellite, and that the Kepler buttons swap.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.NumericField;
import java.awt.event.ActionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim5Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        host.waitUntilShown("m_Kepler2law");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void startOrbitsAndPauseStops() throws Exception {
        assertEquals(8.0, host.getDouble("m_currSpeed"), 0);
        host.click(host.component("m_Start"));
        // The test waits for at least 1 s of orbit time before it pauses.
        host.waitFor(() -> host.getDouble("m_currTime") >= 1);
        host.click(host.component("m_Pause"));
        double t = host.getDouble("m_currTime");
        // After the sleep the time must not have changed, which shows the pause really stops the
        // orbit.
        Thread.sleep(200);
        assertEquals(t, host.getDouble("m_currTime"), 0);
        // The satellite has left the +x axis, moving counterclockwise.
        assertTrue(host.getDouble("m_currY") > 0);
        // The speed has risen above the starting 8, so the orbit is not a circle at this speed.
        assertTrue(host.getDouble("m_currSpeed") > 8.0);
        host.click(host.component("m_Init"));
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertEquals(8.0, host.getDouble("m_currSpeed"), 0);
    }

    @Test
    public void backStopsExactlyAtZero() throws Exception {
        // Nineteen steps forward and nineteen back must give exactly zero, not a small rounding
        // error.
        host.click(host.component("m_fw"), 19);
        host.click(host.component("m_bw"), 19);
        assertEquals(0.0, host.getDouble("m_currTime"), 0);
        assertFalse(host.component("m_bw").isEnabled());
        // The start x is 80, and 1e-6 allows for rounding in the stepped positions.
        assertEquals(80.0, host.getDouble("m_currX"), 1e-6);
    }

    @Test
    public void typedMassResizesTheSatellite() throws Exception {
        int before = ((Number) host.get("satelliteRadius")).intValue();
        NumericField f = (NumericField) host.get("m_tfMass");
        f.setText("100");
        // The action event is needed, because setText alone does not apply the mass.
        f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "100"));
        host.flush();
        assertEquals(100.0, host.getDouble("m_mass"), 0);
        assertEquals("100", f.getText());
        // At mass 100 the radius is 8, which is larger than the default.
        assertEquals(8, ((Number) host.get("satelliteRadius")).intValue());
        assertTrue(before < 8);
    }

    @Test
    public void keplerButtonsToggleTheAreaMode() throws Exception {
        // The Kepler button hides itself and shows its partner button.
        host.click(host.component("m_Kepler2law"));
        assertTrue(host.component("m_Kepler2law2").isVisible());
        assertFalse(host.component("m_Kepler2law").isVisible());
    }
}
