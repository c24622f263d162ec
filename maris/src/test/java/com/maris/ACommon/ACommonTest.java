/*
 * Unit tests for four of the ACommon controls: a slider, a five-button panel, a single button and
 * a radio group. Each test drives its control by calling the onMouse methods directly with
 * coordinates and checks the result through the return values and getters. No window or event
 * queue is involved, and the images are blank, so only their sizes matter.
 */
package com.maris.ACommon;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ACommonTest {
    /**
     * A blank RGB image of the given size, so the tests need no image files.
     */
    private static Image image(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }

    @Test
    public void sliderMapsDragsAndFreezes() {
        // 30..150 on a 149-px box at x 172 with an 8-px knob: the knob's left edge runs 172..313.
        ASlider s = new ASlider(image(8, 12), 172, 355, 149, 12, 30, 150, 110);
        // Value 110 is 80 of the 120-unit range, mapped onto the 141-px track (149 - 8): 172 + 80
        // * 141 / 120 = 172 + 94 = 266.
        assertEquals(172 + 80 * 141 / 120, s.getX());
        assertFalse(s.onMouseDrag(200, 360));           // not grabbed
        assertTrue(s.onMouseDown(180, 360));
        assertEquals(110, s.getCurrentValue());          // a press alone changes nothing
        // Mouse x 246 puts the knob's left edge at 172 + 70, which is 70 of 141 px or 59.6 of 120
        // units; expecting 90 rather than 89 means the value is rounded, not truncated.
        assertTrue(s.onMouseDrag(172 + 4 + 141 / 2, 360));
        assertEquals(90, s.getCurrentValue());           // knob centre under the mouse: the middle
        assertTrue(s.onMouseDrag(600, 10));
        assertEquals(150, s.getCurrentValue());          // clamped, even off the box
        // At the maximum the knob's left edge sits at the track's end, 313.
        assertEquals(172 + 141, s.getX());
        assertTrue(s.onMouseUp(600, 10));
        // The second release returns false because the first one already ended the grab.
        assertFalse(s.onMouseUp(600, 10));
        s.setActive(false);
        assertFalse(s.onMouseDown(180, 360));
        assertFalse(s.onMouseDrag(180, 360));
        assertEquals(150, s.getCurrentValue());
        s.setActive(true);
        // After reactivation a drag to x 0 clamps to the minimum, 30.
        assertTrue(s.onMouseDown(180, 360));
        assertTrue(s.onMouseDrag(0, 360));
        assertEquals(30, s.getCurrentValue());
    }

    @Test
    public void panelReportsTheClickedButtonOrMinusOne() {
        // Five 98x28 buttons side by side from x 10, y 367; each image is 112 px high, four times
        // the 28-px button height.
        AButtonPanel p = new AButtonPanel(10, 367, 98, 28, image(98, 112), image(98, 112), image(98, 112),
                image(98, 112), image(98, 112));
        // x 211 lies 5 px into the third button, index 2.
        assertEquals(2, p.onMouseDown(10 + 2 * 98 + 5, 380));
        assertEquals(2, p.onMouseUp(10 + 2 * 98 + 5, 380));
        assertEquals(-1, p.onMouseUp(10 + 2 * 98 + 5, 380));   // no press left to complete
        assertEquals(-1, p.onMouseDown(5, 380));
        // x 499 and y 394 are the last pixel column and row of button 4, so the far edges count as
        // hits.
        assertEquals(4, p.onMouseDown(10 + 4 * 98 + 97, 394));
        assertEquals(4, p.onMouseUp(10 + 3 * 98 + 5, 380));    // let go anywhere: still button 4
        // State 3 disables button 1, so a press on it reports -1.
        p.setButtonState(1, 3);
        assertEquals(-1, p.onMouseDown(10 + 98 + 5, 380));
        // Index 7 lies beyond the five buttons; the call must not throw.
        p.setButtonState(7, 3);                                // past the end: ignored
    }

    @Test
    public void disabledButtonStaysDisabledUntilSetStateAgain() {
        AButton b = new AButton(image(85, 64), 190, 140, 85, 16);
        b.setState(3);
        assertFalse(b.onMouseMove(200, 145));
        assertFalse(b.onMouseDown(200, 145));
        assertFalse(b.onMouseUp(200, 145));
        b.setState(0);
        assertTrue(b.onMouseMove(200, 145));
        assertTrue(b.onMouseDown(200, 145));
        // Disabling a held button means the release is not reported, and the button stays disabled
        // until setState is called again.
        b.setState(3);                                          // disabled while held
        assertFalse(b.onMouseUp(200, 145));
        assertFalse(b.onMouseDown(200, 145));
    }

    @Test
    public void radioGroupSelectsTheHitButton() {
        // The hits place button 0 at y 26 and button 1 at y 47, 21 px lower; y 42 falls in the gap
        // and leaves the selection unchanged.
        ARbGroup r = new ARbGroup(image(13, 26), 280, 26, 13, 21, 2, 0, 1);
        assertEquals(0, r.getActiveButton());
        assertTrue(r.onMouseDown(285, 47 + 6));
        assertEquals(1, r.getActiveButton());
        assertFalse(r.onMouseDown(285, 42));                   // between the buttons
        assertEquals(1, r.getActiveButton());
        // The top-left corner (280, 26) itself counts as a hit.
        assertTrue(r.onMouseDown(280, 26));
        assertEquals(0, r.getActiveButton());
    }
}
