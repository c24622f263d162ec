package com.maris.ACommon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An integer slider drawn by its applet (paint) and fed the applet's mouse events in applet
 * coordinates. It fills the box (x, y, width, height); the knob image slides inside it, its left
 * edge at x for min and at x + width - knob width for max. A press in the box grabs the knob, each
 * drag then puts the knob's centre under the mouse (value rounded to the nearest integer), and the
 * release lets go. An inactive slider ignores the mouse and is drawn grey.
 */
public class ASlider {
    private Image m_knob;
    private int m_x, m_y, m_width, m_height;
    private int m_min, m_max, m_value;
    private boolean m_active = true;
    private boolean m_dragging = false;

    public ASlider(Image knob, int x, int y, int width, int height, int min, int max, int initial) {
        m_knob = knob;
        m_x = x;
        m_y = y;
        m_width = width;
        m_height = height;
        m_min = min;
        m_max = max;
        m_value = initial;
    }

    private int knobWidth() {
        return Math.max(m_knob.getWidth(null), 0);
    }

    public void paint(Graphics g) {
        int mid = m_y + m_height / 2;
        g.setColor(m_active ? Color.darkGray : Color.lightGray);
        g.fillRect(m_x, mid - 1, m_width, 3);
        g.drawImage(m_knob, getX(), m_y, null);
    }

    public int getCurrentValue() {
        return m_value;
    }

    /**
     * The knob's left x, where callers draw the value so that it follows the knob.
     */
    public int getX() {
        return m_x + (m_value - m_min) * (m_width - knobWidth()) / (m_max - m_min);
    }

    /**
     * false freezes the slider (and ends a drag); true lets the mouse move it again.
     */
    public void setActive(boolean active) {
        m_active = active;
        m_dragging = false;
    }

    private boolean inside(int x, int y) {
        return x >= m_x && x < m_x + m_width && y >= m_y && y < m_y + m_height;
    }

    /**
     * A press in the box of an active slider grabs the knob; true if it did. The value does not
     * change until the first drag.
     */
    public boolean onMouseDown(int x, int y) {
        m_dragging = m_active && inside(x, y);
        return m_dragging;
    }

    /**
     * True when a drag of this slider ends.
     */
    public boolean onMouseUp(int x, int y) {
        boolean was = m_dragging;
        m_dragging = false;
        return was;
    }

    /**
     * True while the mouse is over an active slider.
     */
    public boolean onMouseMove(int x, int y) {
        return m_active && inside(x, y);
    }

    /**
     * While this slider is being dragged: sets the value from x and returns true.
     */
    public boolean onMouseDrag(int x, int y) {
        if (!m_dragging) {
            return false;
        }
        int w = knobWidth();
        int v = m_min + Math.round((float) (x - m_x - w / 2) * (m_max - m_min) / (m_width - w));
        m_value = Math.max(m_min, Math.min(m_max, v));
        return true;
    }
}
