package com.maris.awt;

import java.awt.Canvas;
import java.awt.Event;

/**
 * A push button with four drawn states: NORMAL, MOUSE_OVER, PRESSED and DISABLED. A click (press
 * and release inside the enabled button) sends the parent container action(event, this button)
 * through the AWT 1.0 event chain. Mouse moves and releases are left unconsumed, so they reach the
 * applet as well.
 */
public abstract class zGenericButton extends Canvas {
    protected static final int NORMAL = 0;
    protected static final int MOUSE_OVER = 1;
    protected static final int PRESSED = 2;
    protected static final int DISABLED = 3;

    protected int m_state = NORMAL;
    protected boolean m_isPressed = false;

    public void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        repaint();
    }

    public boolean isEnabled() {
        return m_state != DISABLED;
    }

    public void enable() {
        if (m_state == DISABLED) {
            setState(NORMAL);
        }
    }

    public void disable() {
        m_isPressed = false;
        setState(DISABLED);
    }

    protected void setState(int state) {
        if (m_state != state) {
            m_state = state;
            repaint();
        }
    }

    /**
     * Sends the click to the applet: action(event, this) is called up the parent chain.
     */
    protected void fireAction() {
        postEvent(new Event(this, Event.ACTION_EVENT, this));
    }

    public boolean mouseEnter(Event e, int x, int y) {
        if (isEnabled()) {
            setState(m_isPressed ? PRESSED : MOUSE_OVER);
        }
        return false;
    }

    public boolean mouseExit(Event e, int x, int y) {
        if (isEnabled()) {
            setState(NORMAL);
        }
        return false;
    }

    public boolean mouseDown(Event e, int x, int y) {
        if (isEnabled()) {
            m_isPressed = true;
            setState(PRESSED);
        }
        return true;
    }

    public boolean mouseDrag(Event e, int x, int y) {
        if (isEnabled() && m_isPressed) {
            setState(inside(x, y) ? PRESSED : NORMAL);
        }
        return true;
    }

    public boolean mouseUp(Event e, int x, int y) {
        if (isEnabled() && m_isPressed) {
            m_isPressed = false;
            boolean hit = inside(x, y);
            setState(hit ? MOUSE_OVER : NORMAL);
            if (hit) {
                fireAction();
            }
        }
        return false;
    }
}
