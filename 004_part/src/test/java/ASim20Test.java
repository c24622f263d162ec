import static org.junit.Assert.*;

import com.maris.AppletHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim20Test {
    // Panel buttons (98 px from x 10, y 367..395); mass sliders 149 px wide at y 355 from x 4 and 172;
    // pulley radio buttons at (280, 26) and (280, 47).
    static final int START = 59, PAUSE = 157, RESET = 255, BACK = 353, FORWARD = 451, ROW = 381, SLIDERS = 361;
    static final int RADIO_X = 286, NO_PULLEY = 32, HEAVY_PULLEY = 53;

    private AppletHost host;

    @Before
    public void start() throws Exception {
        ASim20.m_pulley_mass = 0;          // static: it outlives an earlier test's applet
        host = new AppletHost();
        host.waitFor(() -> host.get("m_rb_group") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private ABlockPair20 pair() {
        return (ABlockPair20) host.get("m_block_pair");
    }

    @Test
    public void massSlidersAndThePulleyChoiceSetTheForces() throws Exception {
        host.drag(55, SLIDERS, 150, SLIDERS);                      // m1 = 10 kg, m2 = 5 kg, at rest
        assertEquals(10, pair().getBlockMass(1));
        assertEquals(98.0, pair().m_tension1, 1e-9);
        assertEquals(49.0, pair().m_normal2, 1e-9);                // the light block rests on the ground
        host.click(RADIO_X, HEAVY_PULLEY);
        assertEquals(2, ASim20.getPulleyMass());
        assertEquals(0.01, pair().m_mi, 1e-12);                   // 0.5 * 2 kg * (0.1 m)^2
        host.click(START, ROW);
        double a = (5 - 10) * 9.8 / (10 + 5 + 1);
        assertEquals(a, pair().getAcceleration(), 1e-9);
        assertEquals(10 * (9.8 + a), pair().m_tension1, 1e-9);
        assertEquals(5 * (9.8 - a), pair().m_tension2, 1e-9);
        assertEquals(a / 0.1, pair().m_aa, 1e-9);
        assertEquals(0.5 * 2 * 0.1 * a, pair().m_nt, 1e-9);
    }

    @Test
    public void startRunsUntilTheHeavyBlockLandsAndHeldBackReturnsToRest() throws Exception {
        host.click(START, ROW);
        assertEquals(9.8 / 9, pair().getAcceleration(), 1e-9);
        host.drag(55, SLIDERS, 150, SLIDERS);                      // sliders locked
        assertEquals(4, pair().getBlockMass(1));
        host.click(RADIO_X, HEAVY_PULLEY);                         // pulley choice locked
        assertEquals(0, ASim20.getPulleyMass());
        host.waitFor(() -> pair().m_regime == 2);                 // GROUND
        assertEquals(311, pair().m_block[1].getY());              // 326 minus half its 30-px side
        assertEquals(0.0, pair().getAcceleration(), 0);
        assertEquals(-9.8, pair().m_normal2, 1e-9);
        host.press(BACK, ROW);
        host.waitFor(() -> pair().m_regime == 0);                 // STILL again at time zero
        host.release(BACK, ROW);
        Thread.sleep(200);
        assertEquals(0.0, pair().m_time, 0);                      // never below zero
        assertEquals(210, pair().m_block[0].getY());
    }

    @Test
    public void pauseAndHeldForwardStopTheBlocksAndResetKeepsTheMasses() throws Exception {
        host.drag(246, SLIDERS, 320, SLIDERS);                     // m2 = 10 kg
        host.press(FORWARD, ROW);
        host.waitFor(() -> pair().m_time >= 0.1);
        host.release(FORWARD, ROW);
        double t = pair().m_time;
        Thread.sleep(200);
        assertEquals(t, pair().m_time, 0);
        host.click(PAUSE, ROW);                                         // Pause toggles: runs on
        host.waitFor(() -> pair().m_time > t);
        host.click(PAUSE, ROW);
        assertFalse(pair().isMoving());
        host.click(RESET, ROW);
        assertEquals(0.0, pair().m_time, 0);
        assertEquals(10, pair().getBlockMass(2));
        assertEquals(4, pair().getBlockMass(1));
        host.drag(55, SLIDERS, 8, SLIDERS);                         // sliders free again: m1 = 1 kg
        assertEquals(1, pair().getBlockMass(1));
    }
}
