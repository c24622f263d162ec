package com.maris.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Image;
import java.util.Vector;

/**
 * A group of radio buttons; not a component itself. Add creates each button (an image of two
 * columns, off and on, of four state rows), adds it to the container and places it. A click makes
 * that button the active one and only then sends the applet action(event, that button).
 */
public class RadioButtons {
    private Vector m_buttons = new Vector();
    private int m_active = -1;
    private boolean m_enabled = true;
    private Component m_over = null;

    public RadioButtons() {
    }

    public Component Add(Image image, int x, int y, Container parent) {
        RadioButton button = new RadioButton(image);
        m_buttons.addElement(button);
        parent.add(button);
        button.reshape(x, y, image.getWidth(parent) >>> 1, image.getHeight(parent) >>> 2);
        return button;
    }

    /**
     * Selects the button without any action.
     */
    public void SetActive(Component button) {
        m_active = m_buttons.indexOf(button);
        for (int i = 0; i < m_buttons.size(); i++) {
            ((CheckButton) m_buttons.elementAt(i)).SetCheck(i == m_active ? 1 : 0);
        }
    }

    /**
     * The active button's index in the order of the Add calls.
     */
    public int GetActiveIndex() {
        return m_active;
    }

    public void show() {
        for (int i = 0; i < m_buttons.size(); i++) {
            ((Component) m_buttons.elementAt(i)).show();
        }
    }

    public void hide() {
        for (int i = 0; i < m_buttons.size(); i++) {
            ((Component) m_buttons.elementAt(i)).hide();
        }
    }

    public void enable() {
        m_enabled = true;
        for (int i = 0; i < m_buttons.size(); i++) {
            ((Component) m_buttons.elementAt(i)).enable();
        }
    }

    public void disable() {
        m_enabled = false;
        for (int i = 0; i < m_buttons.size(); i++) {
            ((Component) m_buttons.elementAt(i)).disable();
        }
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    /**
     * Tells whether the mouse is over one of the group's buttons.
     */
    public boolean inside() {
        return m_over != null;
    }

    private class RadioButton extends CheckButton {
        RadioButton(Image image) {
            super(image);
        }

        protected void fireAction() {
            SetActive(this);
            postEvent(new Event(this, Event.ACTION_EVENT, this));
        }

        public boolean mouseEnter(Event e, int x, int y) {
            m_over = this;
            return super.mouseEnter(e, x, y);
        }

        public boolean mouseExit(Event e, int x, int y) {
            if (m_over == this) {
                m_over = null;
            }
            return super.mouseExit(e, x, y);
        }
    }
}
