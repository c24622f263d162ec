import static org.junit.Assert.*;

import com.maris.AppletHost;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ASim41Test {
    private AppletHost host;

    @Before
    public void start() throws Exception {
        // init() waits for both images and builds the radio group and the concave-mirror scene.
        host = new AppletHost();
        host.waitFor(() -> host.get("m_scene") != null && host.get("m_rb_group") != null);
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private AScene41 scene() {
        return (AScene41) host.get("m_scene");
    }

    /** Presses at the first point, drags through the others and lets go there. */
    private void drag(int... xy) throws Exception {
        host.mouse(host.applet, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            host.mouse(host.applet, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1]);
        }
        host.mouse(host.applet, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void assertImage(double distance, double height) {
        assertEquals(distance, Double.parseDouble(scene().getImageDistance()), 1e-3);
        assertEquals(height, Double.parseDouble(scene().getImageHeight()), 1e-3);
    }

    @Test
    public void draggingTheObjectTipMovesTheConcaveMirrorImage() throws Exception {
        // Mirror at x 254 with f 40; object tip at (54, 82): 200 cm away and 50 cm tall.
        assertEquals(40.0, scene().getFocalLengthA(), 0);
        assertImage(50.0, -12.5);
        drag(54, 82, 134, 92);
        assertEquals("120.0", scene().getObjectDistance());
        assertEquals("40.0", scene().getObjectHeight());
        assertImage(60.0, -20.0); // 1/120 + 1/60 = 1/40, magnification -1/2
    }

    @Test
    public void theObjectCannotBeDraggedPastTheOptic() throws Exception {
        drag(54, 82, 200, 82, 300, 82, 400, 82);
        assertEquals(200, scene().m_object.getX());
        assertEquals("54.0", scene().getObjectDistance());
    }

    @Test
    public void draggingTheFocalPointChangesTheFocalLength() throws Exception {
        drag(214, 132, 194, 132);
        assertEquals(60.0, scene().getFocalLengthA(), 0);
        assertImage(60.0 * 200 / 140, -50.0 * 60 / 140);
    }

    @Test
    public void theObjectTipIsTakenAFewPixelsFromItsCentre() throws Exception {
        // The tip marker at (54, 82) is drawn with radius 3; (56, 84) lies inside it.
        drag(56, 84, 134, 92);
        assertEquals("120.0", scene().getObjectDistance());
        assertEquals("40.0", scene().getObjectHeight());
    }

    @Test
    public void theFocalPointIsTakenAFewPixelsFromItsCentre() throws Exception {
        // The F marker at (214, 132) is drawn with radius 4; (216, 134) lies inside it.
        drag(216, 134, 194, 134);
        assertEquals(60.0, scene().getFocalLengthA(), 0);
    }

    @Test
    public void theOriginIsTakenAFewPixelsFromItsCentre() throws Exception {
        // The origin marker at (254, 132) is drawn with radius 4; (256, 134) lies inside it.
        // The mirror moves left with it; the truncated shift puts the origin at 233.
        drag(256, 134, 234, 134);
        assertEquals("179.0", scene().getObjectDistance());
    }

    @Test
    public void radioButtonsSwitchToTheConvergingLensAndThePlaneMirror() throws Exception {
        host.mouse(host.applet, MouseEvent.MOUSE_PRESSED, 46, 346);
        host.mouse(host.applet, MouseEvent.MOUSE_RELEASED, 46, 346);
        assertEquals(0, scene().getMode());
        // Lens f 80 at x 254, object 133 cm away and 33 cm tall: the image lies beyond the lens.
        assertEquals(80.0, scene().getFocalLengthA(), 0);
        assertImage(80.0 * 133 / 53, -33.0 * 80 / 53);
        host.mouse(host.applet, MouseEvent.MOUSE_PRESSED, 46, 326);
        host.mouse(host.applet, MouseEvent.MOUSE_RELEASED, 46, 326);
        assertEquals(4, scene().getMode());
        assertImage(-80.0, 60.0); // plane mirror: virtual (negative), as far behind as the object is in front
    }
}
