import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.RadioButtons;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim34Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The radio pairs are shown last, once the media thread has built everything.
        host.waitUntilShown("m_btCurr3DOWN");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private double d(String name) {
        return host.getDouble(name);
    }

    private int active(String group) {
        return ((RadioButtons) host.get(group)).GetActiveIndex();
    }

    @Test
    public void slidersGiveCurrentsThatObeyKirchhoffsRules() throws Exception {
        // V1 track x 11..161 for 0..10 (6 at x 101, 2 at x 41); R3 track x 345..495 for 1..10
        // (6 at x 428, 9 at x 478).
        host.drag(101, 244, 41, 244);
        host.drag(428, 282, 478, 282);
        assertEquals(2, d("m_v1"), 0);
        assertEquals(9, d("m_r3"), 0);
        // Assumed directions: I1 up, I2 down, I3 up; EMF 2 drives down, EMFs 1 and 3 up.
        assertEquals(d("m_I2"), d("m_I1") + d("m_I3"), 1e-12);
        double u = d("m_v1") - d("m_I1") * d("m_r1");
        assertEquals(u, d("m_v3") - d("m_I3") * d("m_r3"), 1e-12);
        assertEquals(u, d("m_I2") * d("m_r2") - d("m_v2"), 1e-12);
        assertEquals(76.0 / 101, d("m_I3"), 1e-12);
    }

    @Test
    public void directionRadiosFlipTheAssumedCurrents() throws Exception {
        double i1 = d("m_I1"), i2 = d("m_I2"), i3 = d("m_I3");
        assertEquals(0.81, i3, 0.005);
        host.click(host.component("m_btCurr1DOWN"));
        host.click(host.component("m_btCurr2UP"));
        host.click(host.component("m_btCurr3DOWN"));
        assertEquals(1, active("m_rbCurr1"));
        assertEquals(0, active("m_rbCurr2"));
        assertEquals(1, active("m_rbCurr3"));
        assertEquals(-i1, d("m_I1"), 0);
        assertEquals(-i2, d("m_I2"), 0);
        assertEquals(-i3, d("m_I3"), 0);
        host.click(host.component("m_btCurr1UP"));
        assertEquals(0, active("m_rbCurr1"));
        assertEquals(i1, d("m_I1"), 0);
    }
}
