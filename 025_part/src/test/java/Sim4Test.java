/*
 * Tests a projectile applet through its buttons and numeric fields. The enter helper types into a
 * field and fires its action event, as a press of Enter does. The tests check the landing after
 * Start, how typed values are clamped to the slider ranges or rejected, and that Start and forward
 * pick up an edit that was not entered.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import com.maris.awt.NumericField;
import com.maris.awt.Slider;
import java.awt.event.ActionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim4Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        host.waitUntilShown("m_cleartrace");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /** Types text into the field and presses Enter: the field's action event. */
    private void enter(String field, String text) throws Exception {
        NumericField f = (NumericField) host.get(field);
        f.setText(text);
        // setText alone fires no action. This event is what makes the applet take the typed value.
        f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
        // flush runs before the asserts so they see the state after the event was handled.
        host.flush();
    }

    @Test
    public void startFliesTheBallUntilItLands() throws Exception {
        host.click(host.component("m_Start"));
        host.waitFor(() -> !host.component("m_Pause").isEnabled());
        // Speed 5 at 45 degrees without drag lands near 25 / 9.8 = 2.55.
        assertTrue(host.getDouble("m_currPY") <= 0);
        // 5² / 9.8 = 2.551, and the 0.05 tolerance allows for the last step going past the ground.
        assertEquals(2.55, host.getDouble("m_currPX"), 0.05);
        // At 45° with no drag, the vertical speed on landing is the negative of the horizontal
        // speed.
        assertEquals(-host.getDouble("m_currVelX"), host.getDouble("m_outputVelY"), 1e-9);
    }

    @Test
    public void typedValuesGoIntoTheSlidersWithinTheirRanges() throws Exception {
        enter("m_tfAr", "0.5");
        assertEquals(0.5, host.getDouble("m_airRes"), 0);
        assertEquals(0.5, ((Slider) host.get("m_sdAr")).getAbsolutPosition(), 1e-9);
        assertEquals("0.5", ((NumericField) host.get("m_tfAr")).getText());
        enter("m_tfVel", "25");
        // 25 lies above the range and is clamped to 10, and the field text is rewritten to match.
        assertEquals(10.0, host.getDouble("m_vel"), 0);
        assertEquals("10", ((NumericField) host.get("m_tfVel")).getText());
        enter("m_tfAng", "abc");
        // "abc" cannot be parsed, so 45 is kept and the text is reset to 45.
        assertEquals(45.0, host.getDouble("m_ang"), 0);
        assertEquals("45", ((NumericField) host.get("m_tfAng")).getText());
    }

    @Test
    public void startTakesAnEditNotYetEntered() throws Exception {
        ((NumericField) host.get("m_tfAng")).setText("60");
        host.click(host.component("m_Start"));
        // The text was set without an action event, so Start itself must read the field.
        assertEquals(60.0, host.getDouble("m_ang"), 0);
    }

    @Test
    public void forwardAfterAnEditShowsTheMaximaOfTheLaunch() throws Exception {
        ((NumericField) host.get("m_tfVel")).setText("8");
        host.click(host.component("m_fw"));
        // The default launch only reaches about 2.55, so waiting for a value above 3 means the new
        // maxima are in place.
        host.waitFor(() -> host.getDouble("m_maxD") > 3);
        // Speed 8 at 45 degrees without drag: peak 32 / 19.6 = 1.63 and range 64 / 9.8 = 6.53, from
        // the launch velocity, not the one after the first step.
        assertEquals(32 / 19.6, host.getDouble("m_maxH"), 1e-9);
        assertEquals(64 / 9.8, host.getDouble("m_maxD"), 1e-9);
    }
}
