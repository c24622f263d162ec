/*
 * Tests an AC circuit applet whose single element is chosen with radio buttons as resistor,
 * inductor or capacitor. The tests check peak current, phase, the element and frequency sliders,
 * and values driven by a timer. Setup waits until the timer field is set. The helpers read the
 * radio group's active index and the first sample of the current trace. A reflection helper reads
 * the private m_frame of the two animation objects. The timer test polls until one tick's time,
 * voltage, current and frames all agree with the formulas.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.RadioButtons;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim39Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The timer is made last, after the media thread has shown the radio buttons.
        host.waitFor(() -> host.get("timer") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private int active() {
        // Index 0, 1 and 2 go with m_btRes, m_btInd and m_btCap, as the clicks below show.
        return ((RadioButtons) host.get("m_rbElem")).GetActiveIndex();
    }

    private int firstI() {
        // In y, 196 is the zero-current line, and the asserts imply 4 px per ampere.
        return ((int[]) host.get("m_I"))[0];
    }

    private int frame(String anim) throws Exception {
        Object ai = host.get(anim);
        // getDeclaredField only looks at the runtime class itself, so m_frame must be declared
        // there and not in a superclass.
        Field f = ai.getClass().getDeclaredField("m_frame");
        f.setAccessible(true);
        return f.getInt(ai);
    }

    @Test
    public void radioButtonsSwitchElementPeakCurrentAndPhase() throws Exception {
        // ω = 2π · 60 ≈ 376.99 rad/s.
        double w = 2 * Math.PI * 60;
        assertEquals(0, active());
        // 50 V / 15 Ω ≈ 3.333 A.
        assertEquals(50.0 / 15.0, host.getDouble("m_maxI"), 1e-12);
        assertEquals(196, firstI()); // in phase: the current starts at zero
        host.click(host.component("m_btInd"));
        assertEquals(1, active());
        // 50 / (376.99 · 0.03) ≈ 4.42 A, so the first sample is at 196 + round(17.68) = 214.
        double iL = 50.0 / (w * 0.03);
        assertEquals(iL, host.getDouble("m_maxI"), 1e-12);
        assertEquals(196 + Math.round(iL * 4), firstI()); // lags by a quarter period
        host.click(host.component("m_btCap"));
        assertEquals(2, active());
        // 50 · 376.99 · 0.0002 ≈ 3.77 A, so the first sample is at 196 − round(15.08) = 181.
        double iC = 50.0 * w * 200e-6;
        assertEquals(iC, host.getDouble("m_maxI"), 1e-12);
        assertEquals(196 - Math.round(iC * 4), firstI()); // leads by a quarter period
        host.click(host.component("m_btRes"));
        assertEquals(0, active());
        assertEquals(50.0 / 15.0, host.getDouble("m_maxI"), 1e-12);
    }

    @Test
    public void elementSliderSetsOnlyTheActiveElement() throws Exception {
        host.click(host.component("m_btCap"));
        // The element track runs from x 345 to 495 at y 288; for the capacitor 100..300 uF.
        host.drag(445, 288, 465, 288);
        assertEquals(260.0, host.getDouble("m_cap"), 0);
        // The other elements keep their defaults, which confirms that the slider only reaches the
        // active element.
        assertEquals(15.0, host.getDouble("m_res"), 0);
        assertEquals(30.0, host.getDouble("m_ind"), 0);
        assertEquals(50.0 * 2 * Math.PI * 60 * 260e-6, host.getDouble("m_maxI"), 1e-12);
    }

    @Test
    public void frequencySliderChangesTheInductorCurrent() throws Exception {
        host.click(host.component("m_btInd"));
        // The frequency track runs from x 178 to 328 at y 288 for 40..100 Hz.
        host.drag(228, 288, 278, 288);
        assertEquals(80.0, host.getDouble("m_freq"), 0);
        assertEquals(50.0 / (2 * Math.PI * 80 * 0.03), host.getDouble("m_maxI"), 1e-12);
    }

    @Test
    public void timerDrivesVoltageCurrentAndAnimationFrames() throws Exception {
        host.click(host.component("m_btCap"));
        double w = 2 * Math.PI * 60, iC = 50.0 * w * 200e-6;
        // Read until one tick's values are seen together, 2 ms of circuit time on.
        host.waitFor(() -> {
            try {
                // m_currTime is in milliseconds, which is why it is scaled by 0.001 before the
                // angle is taken.
                double t = host.getDouble("m_currTime"), v = 50.0 * Math.sin(w * t * 0.001);
                double i = iC * Math.sin(w * t * 0.001 - Math.PI / 2);
                return t >= 2.0 && Math.abs(host.getDouble("m_currVlt") - v) < 1e-9
                        && Math.abs(host.getDouble("m_currCur") - i) < 1e-9
                        && frame("m_aiCapac") == Math.round(18.0 * (v * 200 - 15000) / -30000)
                        && frame("m_aiInduc") == Math.round(18.0 * (i - 9.94) / -19.8);
            } catch (Exception e) {
                // The lambda cannot throw the checked reflection exception, so it is wrapped.
                throw new RuntimeException(e);
            }
        });
        // Frame 9 belongs to zero voltage, so a different frame shows that the animation has moved
        // on.
        assertNotEquals(9, frame("m_aiCapac"));
    }
}
