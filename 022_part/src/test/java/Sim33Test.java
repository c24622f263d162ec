import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Sim33Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        host = new AppletHost();
        // The back buffer is made once every image is loaded; Close is shown last.
        host.waitUntilShown("m_swClose");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private void assertBulb(int n, double v, double i, double p, int brightness) {
        assertEquals(v, host.getDouble("m_V" + n), 1e-9);
        assertEquals(i, host.getDouble("m_I" + n), 1e-9);
        assertEquals(p, host.getDouble("m_P" + n), 1e-9);
        assertEquals(brightness, host.get("m_bulb" + n + "Color"));
    }

    @Test
    public void turnOnLightsBulbs1And2InSeriesWhileTheSwitchIsOpen() throws Exception {
        host.click(host.component("m_turnOn"));
        assertTrue(host.component("m_turnOff").isVisible());
        // 120 V over 2 x 96 ohm: 60 V, 0.625 A and 37.5 W each; bulb 3 is out of the circuit.
        assertBulb(1, 60, 0.625, 37.5, 2);
        assertBulb(2, 60, 0.625, 37.5, 2);
        assertBulb(3, 0, 0, 0, 0);
    }

    @Test
    public void closingTheSwitchPutsBulb3InParallelAndTurnOffDarkensAll() throws Exception {
        host.click(host.component("m_swClose"));
        assertBulb(1, 0, 0, 0, 0);
        host.click(host.component("m_turnOn"));
        // 96 ohm in series with 96 || 96 = 48 ohm: I1 = 120 / 144 A, V1 = 80 V, V2 = V3 = 40 V.
        assertBulb(1, 80, 120.0 / 144, 6400.0 / 96, 3);
        assertBulb(2, 40, 40.0 / 96, 1600.0 / 96, 1);
        assertBulb(3, 40, 40.0 / 96, 1600.0 / 96, 1);
        host.click(host.component("m_swOpen"));
        assertBulb(1, 60, 0.625, 37.5, 2);
        assertBulb(3, 0, 0, 0, 0);
        host.click(host.component("m_turnOff"));
        assertBulb(1, 0, 0, 0, 0);
        assertBulb(2, 0, 0, 0, 0);
        assertTrue(host.component("m_turnOn").isVisible());
    }

    @Test
    public void afterStopAndStartAgainTheButtonsStillWork() throws Exception {
        // As on a page revisit: the host stops and starts the loaded applet on the event thread.
        host.waitFor(() -> !((Thread) host.get("m_loadData")).isAlive());
        EventQueue.invokeAndWait(() -> {
            host.applet.stop();
            host.applet.start();
        });
        host.waitFor(() -> !((Thread) host.get("m_loadData")).isAlive());
        // The user clicks whatever control lies on top where Turn on is shown.
        Rectangle r = host.component("m_turnOn").getBounds();
        Component top = host.applet.getComponentAt(r.x + r.width / 2, r.y + r.height / 2);
        host.click(top);
        assertTrue(host.component("m_turnOff").isVisible());
        assertBulb(1, 60, 0.625, 37.5, 2);
        assertEquals(4, host.applet.getComponentCount());
    }
}
