import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.Slider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim47Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // Pause is shown and the timer made last, once everything is built; a few steps run.
        host.waitFor(() -> host.get("timer") != null && (int) host.get("m_indexOut") >= 3);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** How many of the points drawn so far on the induced-current trace lie at y. */
    private int pointsAt(int y) {
        int[] i1 = (int[]) host.get("m_I1");
        int n = 0;
        for (int k = 0; k <= (int) host.get("m_indexOut"); k++) {
            n += i1[k] == y ? 1 : 0;
        }
        return n;
    }

    @Test
    public void changingTheCurrentInducesALoopCurrentAndTurnsTheField() throws Exception {
        int last = (int) host.get("m_indexOut");
        // Steady 5 A: blue trace 10 px per A above y 185, no induced current.
        assertEquals(135, ((int[]) host.get("m_I2"))[last]);
        assertEquals(185, ((int[]) host.get("m_I1"))[last]);
        // Track x 12..412 at y 356 for -10..10 A, 0.05 A per px; the knob sits at 5 A (x 312).
        host.drag(312, 356, 362, 356);
        assertEquals(7.5, host.getDouble("m_curr"), 0);
        host.waitFor(() -> host.getDouble("m_prevCurr") == 7.5);
        host.drag(362, 356, 62, 356);
        host.waitFor(() -> host.getDouble("m_prevCurr") == -7.5);
        host.click(host.component("m_PauseOFF"));
        // +2.5 A in a step is 75 px, smoothed 1:4:1 with the baseline: (185 + 740 + 110) / 6 = 172;
        // -15 A is 450 px, beyond 156, so it is pinned at 185 + 156.
        assertEquals(1, pointsAt(172));
        assertEquals(1, pointsAt(341));
        last = (int) host.get("m_indexOut");
        assertEquals(260, ((int[]) host.get("m_I2"))[last]);
        // A negative current turns the arrow down and swaps dots and crosses.
        assertTrue(host.getDouble("m_prevCurr") < 0);
    }

    @Test
    public void pauseFreezesTimeAndTheSliderAndResumeGoesOn() throws Exception {
        host.click(host.component("m_PauseOFF"));
        double t = host.getDouble("m_currTime");
        Thread.sleep(200);
        assertEquals(t, host.getDouble("m_currTime"), 0);
        host.drag(312, 356, 112, 356);
        assertEquals(5.0, host.getDouble("m_curr"), 0);
        host.click(host.component("m_PauseON"));
        assertTrue(((Slider) host.get("m_sdCurrent")).isEnabled());
        host.waitFor(() -> host.getDouble("m_currTime") >= t + 0.2);
    }

    @Test
    public void onceTheChartIsFullItScrollsWithTheTimeAxis() throws Exception {
        host.waitFor(() -> host.getDouble("m_currTime") > 2.3);
        host.click(host.component("m_PauseOFF"));
        assertEquals(51, host.get("m_indexOut"));
        // The newest point is at x 402 and the trace runs 50 px per s, so the tick at
        // m_timeLineOffset lies at time m_timeValue (to a step and a pixel).
        double t = host.getDouble("m_currTime");
        double tickTime = t - (402 - (int) host.get("m_timeLineOffset")) / 50.0;
        assertEquals((int) host.get("m_timeValue"), tickTime, 0.061);
    }
}
