import static org.junit.Assert.*;

import com.maris.AppletHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim49Test {
    private static final int RECORD = 0, REMOVE = 1, FIT = 2, CLEAR = 3;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // run() sets the constants and marks every metal's point list empty (-1), sodium last.
        host.waitFor(() -> ((int[]) host.get("index"))[2] == -1);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** The four 125 x 28 buttons sit edge to edge from (4, 367). */
    private void button(int i) throws Exception {
        host.click(66 + 125 * i, 381);
    }

    /** Frequency slider (x 4, 1..20 x 1e14 Hz) and voltage slider (x 340, 0..60 x 0.1 V); run() takes them up. */
    private void set(int frequency, int voltageTenths) throws Exception {
        host.drag(10, 361, 8 + Math.round((frequency - 1) * 141f / 19), 361);
        host.drag(346, 361, 344 + Math.round(voltageTenths * 141f / 60), 361);
        host.waitFor(() -> host.getDouble("freq") == frequency * 1.0e14 && host.getDouble("v") == voltageTenths * 0.1);
    }

    private void waitForNoCurrent() throws Exception {
        host.waitFor(() -> host.getDouble("current") == 0);
    }

    private int points(int metal) {
        return ((int[]) host.get("index"))[metal] + 1;
    }

    private AMessage message() {
        return (AMessage) host.get("m_message");
    }

    @Test
    public void recordIsRefusedWhileTheCurrentIsAboveOne() throws Exception {
        set(15, 0);
        host.waitFor(() -> host.getDouble("current") > 1);
        assertEquals(4.36, host.getDouble("current"), 0.01); // aluminium: 40 * (6.204 - 4.08) * 0.0514
        button(RECORD);
        assertEquals(0, points(0));
        assertTrue(message().getActive());
        assertEquals("Increase the voltage until the current drops to zero.", message().m_message);
        set(15, 22); // 2.2 V is past the stopping voltage 2.12 V
        waitForNoCurrent();
        button(RECORD);
        assertEquals(1, points(0));
        assertEquals(1.5e15, ((double[][]) host.get("pointsX"))[0][0], 0);
        assertEquals(2.2, ((double[][]) host.get("pointsY"))[0][0], 1e-12);
    }

    @Test
    public void fitNeedsTwoPointsAndItsSlopeEstimatesPlanck() throws Exception {
        set(15, 22);
        waitForNoCurrent();
        button(RECORD);
        button(FIT);
        assertEquals("There are not enough points to do the fit", message().m_message);
        assertEquals(0.0, ((double[][]) host.get("linesX"))[0][1], 0);
        set(20, 42);
        waitForNoCurrent();
        button(RECORD);
        button(FIT);
        assertEquals(2.0 / 5e14, ((double[]) host.get("slope"))[0], 1e-25); // (4.2 - 2.2) V / 5e14 Hz
        assertEquals(2.2 - 2.0 / 5e14 * 1.5e15, ((double[]) host.get("intercept"))[0], 1e-9);
        assertEquals(2.0e15, ((double[][]) host.get("linesX"))[0][1], 0);
        // The slope readout (3.99999…E-15, cut to two decimals) keeps its power of ten.
        assertEquals("3.99E-15", ASim49.cutDouble(String.valueOf(((double[]) host.get("slope"))[0])));
        button(REMOVE);
        assertEquals(1, points(0));
        assertEquals(0.0, ((double[][]) host.get("linesX"))[0][1], 0); // the fitted line goes too
    }

    @Test
    public void recordStopsAtTwentyPoints() throws Exception {
        // At the start the frequency is below every threshold, so the current is 0.
        for (int i = 0; i < 21; i++) {
            button(RECORD);
        }
        assertEquals(20, points(0));
        assertEquals("The maximum number of points has been reached", message().m_message);
    }

    @Test
    public void sodiumPlateHasItsOwnThresholdAndPointsAndClearEmptiesAll() throws Exception {
        set(6, 1); // 6e14 Hz is below aluminium's threshold 9.9e14 Hz: no current
        button(RECORD);
        host.click(36, 246); // Sodium plate, threshold 5.5e14 Hz
        assertEquals(2, host.get("m_material"));
        host.waitFor(() -> host.getDouble("current") > 0);
        assertEquals(40 * (4.13608e-15 * 6e14 - 2.28 - 0.1) * (6e14 - 2.28 / 4.13608e-15) * 1e-16, host.getDouble("current"), 1e-9);
        button(RECORD);
        assertEquals(1, points(0));
        assertEquals(1, points(2));
        button(CLEAR);
        assertEquals(0, points(0));
        assertEquals(0, points(2));
    }
}
