/*
 * Tests for a boat-and-river applet. Three sliders set the boat speed, its heading and the river
 * speed, and the ground speed is the vector sum of boat and river. Start runs the boat until it
 * stops at the bank, and Pause, a held Back or Forward, and Reset control the time. The slider
 * values are static, so start() writes known values before building a new host, and each test
 * reads the time through m_time.
 */
import static org.junit.Assert.*;

import com.maris.AppletHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim44Test {
    // Panel buttons (98 px from x 10, y 367..395); sliders 149 px wide at y 355 from x 4, 172 and 340.
    static final int START = 59, PAUSE = 157, RESET = 255, BACK = 353, FORWARD = 451, ROW = 381, SLIDERS = 361;

    private AppletHost host;

    @Before
    public void start() throws Exception {
        // The slider values live in static fields, which outlive an earlier test's applet.
        ASim44.MAGNITUDE = 7;
        ASim44.MAGNITUDE_C = 0;
        ASim44.ANGLE = 110;
        // The host is built only after the statics are set, so the applet starts from boat 7 m/s,
        // heading 110 and river 0.
        host = new AppletHost();
        host.waitFor(() -> host.get("m_scene") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private double time() {
        return host.getDouble("m_time");
    }

    private AScene44 scene() {
        return (AScene44) host.get("m_scene");
    }

    @Test
    public void slidersSetTheSpeedRelativeToTheShore() throws Exception {
        double a = Math.toRadians(110);
        assertEquals(7.0, scene().getBoatSpeed(), 1e-9);
        host.drag(344, SLIDERS, 429, SLIDERS);                      // river 6 m/s
        assertEquals(6, ASim44.getRiverVelocity());
        // Worked example: 6 + 7·cos 110 ≈ 3.61 and 7·sin 110 ≈ 6.58, which gives a ground speed of
        // about 7.50 m/s.
        assertEquals(Math.hypot(6 + 7 * Math.cos(a), 7 * Math.sin(a)), scene().getBoatSpeed(), 1e-9);
        host.drag(270, SLIDERS, 176, SLIDERS);                      // heading 30: 60 degrees downstream
        assertEquals(30, ASim44.getBoatAngle());
        a = Math.toRadians(30);
        assertEquals(Math.hypot(6 + 7 * Math.cos(a), 7 * Math.sin(a)), scene().getBoatSpeed(), 1e-9);
    }

    @Test
    public void startLocksTheSlidersAndTheRunStopsAtTheBank() throws Exception {
        host.drag(106, SLIDERS, 150, SLIDERS);                      // boat 10 m/s
        host.drag(270, SLIDERS, 176, SLIDERS);                      // heading 30
        host.drag(344, SLIDERS, 488, SLIDERS);                      // river 10 m/s
        // The speed is read before Start so it can be compared once the run has ended.
        double speed = scene().getBoatSpeed();
        host.click(START, ROW);
        assertTrue((Boolean) host.get("m_run"));
        host.drag(150, SLIDERS, 8, SLIDERS);                        // locked
        // Dragging the boat slider during the run leaves it at 10.
        assertEquals(10, ASim44.getBoatVelocity());
        host.waitFor(() -> !(Boolean) host.get("m_run"));
        ABoat boat = scene().m_boat;
        // The run ends with the boat between x 481 and 489.
        assertTrue(boat.m_x > 480 && boat.m_x <= 489);               // at the right-hand limit
        double t = time();
        Thread.sleep(200);
        // After the stop, time no longer advances.
        assertEquals(t, time(), 0);
        assertEquals(speed, scene().getBoatSpeed(), 1e-9);
    }

    @Test
    public void pauseStopsHeldBackStopsAtZeroAndResetKeepsTheRiver() throws Exception {
        host.drag(344, SLIDERS, 429, SLIDERS);                      // river 6 m/s
        host.click(START, ROW);
        // Wait for some time to pass before pausing.
        host.waitFor(() -> time() >= 0.3);
        host.click(PAUSE, ROW);
        double t = time();
        Thread.sleep(200);
        assertEquals(t, time(), 0);
        host.press(BACK, ROW);
        host.waitFor(() -> !(Boolean) host.get("m_run"));          // it stops by itself at zero
        assertEquals(0.0, time(), 0);
        // At time zero the boat is back at its starting point (259, 210).
        assertEquals(259, scene().m_boat.m_x);
        assertEquals(210, scene().m_boat.m_y);
        host.release(BACK, ROW);
        host.press(FORWARD, ROW);
        host.waitFor(() -> time() >= 0.2);
        host.release(FORWARD, ROW);
        t = time();
        Thread.sleep(200);
        // Releasing Forward freezes the time again.
        assertEquals(t, time(), 0);
        host.click(RESET, ROW);
        assertEquals(0.0, time(), 0);
        assertEquals(1.0, scene().m_river.m_speed, 0);             // 6 m/s is 1 px per step
    }
}
