package com.maris.ACommon;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A button drawn by its applet (paint) and fed the applet's mouse events in applet coordinates.
 * Its image holds four cells of width x height stacked vertically, one per state: 0 normal,
 * 1 mouse over, 2 pressed, 3 disabled. A disabled button ignores the mouse until setState gives it
 * another state.
 */
public class AButton {
    private static final int NORMAL = 0;
    private static final int MOUSE_OVER = 1;
    private static final int PRESSED = 2;
    private static final int DISABLED = 3;

    private Image m_image;
    private int m_x, m_y, m_width, m_height;
    private int m_state = NORMAL;

    public AButton(Image image, int x, int y, int width, int height) {
        m_image = image;
        m_x = x;
        m_y = y;
        m_width = width;
        m_height = height;
    }

    public void setState(int state) {
        m_state = state;
    }

    public void setImage(Image image) {
        m_image = image;
    }

    public void paint(Graphics g) {
        int top = m_state * m_height;
        g.drawImage(m_image, m_x, m_y, m_x + m_width, m_y + m_height, 0, top, m_width, top + m_height, null);
    }

    private boolean inside(int x, int y) {
        return x >= m_x && x < m_x + m_width && y >= m_y && y < m_y + m_height;
    }

    /**
     * A press on an enabled button presses it; true if it did.
     */
    public boolean onMouseDown(int x, int y) {
        if (m_state == DISABLED || !inside(x, y)) {
            return false;
        }
        m_state = PRESSED;
        return true;
    }

    /**
     * True for the release of a pressed button, wherever the mouse is, so a hold always ends.
     */
    public boolean onMouseUp(int x, int y) {
        if (m_state != PRESSED) {
            return false;
        }
        m_state = inside(x, y) ? MOUSE_OVER : NORMAL;
        return true;
    }

    /**
     * Shows the mouse-over state while the mouse is over an enabled button; true while it is.
     */
    public boolean onMouseMove(int x, int y) {
        if (m_state == DISABLED) {
            return false;
        }
        boolean hit = inside(x, y);
        m_state = hit ? MOUSE_OVER : NORMAL;
        return hit;
    }
}
