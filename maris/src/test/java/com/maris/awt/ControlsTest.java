/*
 * Tests for the awt controls placed in a real Frame, inside an applet whose action method records
 * the argument of every action it receives. Each test checks which actions a control sends and
 * when. The image buttons get real mouse events posted to the system event queue, while the Slider
 * is called directly with owner coordinates. The frame is shown before each test and disposed
 * after it.
 */
package com.maris.awt;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ControlsTest {
    /** An applet that records the arg of every action it gets. */
    static class Owner extends Applet {
        /**
         * A Vector, whose methods are synchronized, because actions arrive on threads other than
         * the test thread that reads them.
         */
        final Vector<Object> actions = new Vector<Object>();

        /**
         * Returning true marks the event as handled in the old AWT event model.
         */
        public boolean action(Event e, Object arg) {
            actions.addElement(arg);
            return true;
        }
    }

    private final Owner owner = new Owner();
    private final Frame frame = new Frame();
    private final Image knob = new BufferedImage(8, 12, BufferedImage.TYPE_INT_RGB);
    /**
     * The strip is 80 px high, four 20-px cells, which matches the 40x20 size that add gives each
     * button.
     */
    private final Image strip = new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB);

    @Before
    public void show() throws Exception {
        // A null layout keeps the bounds that add sets with reshape.
        owner.setLayout(null);
        owner.setSize(300, 100);
        EventQueue.invokeAndWait(() -> {
            frame.add(owner);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(frame::dispose);
    }

    /**
     * Posts a left-button event at (5, 5) inside the component. The empty invokeAndWait returns
     * only after the queue, which runs in order, has dispatched the posted event.
     */
    private void mouse(Component c, int id) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(c, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Bounds (10, 10) to 40x20 make the button exactly one cell of the strip.
     */
    private <T extends zImageButton> T add(T button) {
        owner.add(button);
        button.reshape(10, 10, 40, 20);
        return button;
    }

    @Test
    public void sliderMapsAndSnapsInAppletCoordinates() {
        Slider s = new Slider(knob, 100, 50, 200, 50, 10, -4.0, 4.0, owner);
        s.show();
        // 10 steps of 0.8: 1.0 snaps to 0.8, position 0.6.
        s.setAbsolutPosition(1.0);
        assertEquals(0.6, s.getPosition(), 1e-12);
        // Setting the position in code sends no action.
        assertTrue(owner.actions.isEmpty());
        // A press at the track's left end, x 100, gives position 0.
        s.mouseDown(100, 50);
        assertEquals(0.0, s.getPosition(), 0);
        // x 181 is 81 of the 100 track pixels and snaps to step 8 of 10, giving 0.8 and an
        // absolute value of -4 + 0.8 * 8 = 2.4; y 55 lies off the track line and still drags.
        s.mouseDrag(181, 55);
        assertEquals(0.8, s.getPosition(), 1e-12);
        assertEquals(2.4, s.getAbsolutPosition(), 1e-12);
        // One action comes from the press and one from the drag, each carrying the slider itself.
        assertEquals(2, owner.actions.size());
        assertSame(s, owner.actions.lastElement());
        // (150, 70) lies 20 px below the track and is outside it.
        assertFalse(s.inside(150, 70));
    }

    @Test
    public void hiddenOrDisabledSliderIgnoresTheMouse() {
        Slider s = new Slider(knob, 100, 50, 200, 50, 10, owner);
        // This press comes before show(), and the one at 718 comes after disable(); neither moves
        // the knob or sends an action.
        s.mouseDown(150, 50);
        s.show();
        s.disable();
        s.mouseDown(150, 50);
        assertEquals(0.0, s.getPosition(), 0);
        assertTrue(owner.actions.isEmpty());
    }

    @Test
    public void clickSendsTheButtonItselfOnlyWhileEnabled() throws Exception {
        zImageButton b = add(new zImageButton(strip));
        mouse(b, MouseEvent.MOUSE_PRESSED);
        mouse(b, MouseEvent.MOUSE_RELEASED);
        assertEquals(1, owner.actions.size());
        assertSame(b, owner.actions.firstElement());
        // Once the button is disabled, a full click adds no action.
        b.disable();
        mouse(b, MouseEvent.MOUSE_PRESSED);
        mouse(b, MouseEvent.MOUSE_RELEASED);
        assertEquals(1, owner.actions.size());
    }

    @Test
    public void checkButtonTogglesBeforeItsAction() throws Exception {
        CheckButton c = add(new CheckButton(strip));
        // Cleared so that only the click's own action is looked at.
        owner.actions.clear();
        mouse(c, MouseEvent.MOUSE_PRESSED);
        mouse(c, MouseEvent.MOUSE_RELEASED);
        assertTrue(c.isCheck());
        assertSame(c, owner.actions.firstElement());
        c.SetCheck(0);
        assertFalse(c.isCheck());
    }

    @Test
    public void advButtonRepeatsWhileHeldUntilStopped() throws Exception {
        advImageButton b = add(new advImageButton(strip, 200, 20));
        mouse(b, MouseEvent.MOUSE_PRESSED);
        // The press alone sends one action at once.
        assertEquals(1, owner.actions.size());
        // Holding the button for 400 ms must produce at least four actions in all.
        Thread.sleep(400);
        int held = owner.actions.size();
        assertTrue("repeats while held: " + held, held >= 4);
        b.stop();
        // The 100 ms lets a repeat already under way finish; after that the count must stay fixed
        // for 200 ms and on release.
        Thread.sleep(100);
        int stopped = owner.actions.size();
        Thread.sleep(200);
        assertEquals(stopped, owner.actions.size());
        mouse(b, MouseEvent.MOUSE_RELEASED);
        assertEquals(stopped, owner.actions.size());
    }

    @Test
    public void radioClickSetsTheIndexBeforeItsAction() throws Exception {
        RadioButtons group = new RadioButtons();
        Component a = group.Add(strip, 10, 10, owner);
        Component b = group.Add(strip, 10, 40, owner);
        // Choosing the active button in code sends no action.
        group.SetActive(a);
        assertTrue(owner.actions.isEmpty());
        mouse(b, MouseEvent.MOUSE_PRESSED);
        mouse(b, MouseEvent.MOUSE_RELEASED);
        // After the click, index 1 is selected, b is the action argument and a has been unchecked.
        assertEquals(1, group.GetActiveIndex());
        assertSame(b, owner.actions.firstElement());
        assertFalse(((CheckButton) a).isCheck());
    }
}
