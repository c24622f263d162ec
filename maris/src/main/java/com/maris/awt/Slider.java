package com.maris.awt;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A horizontal slider drawn by its applet (draw) and fed the applet's mouse events in applet
 * coordinates. The knob image is centred on the track from (x1, y1) to (x2, y2). The position runs
 * from 0 to 1 in steps equal intervals and maps onto min..max. A change made with the mouse is
 * reported as action(event, this slider) to the owner; set... calls report nothing. A hidden or
 * disabled slider ignores the mouse.
 */
public class Slider {
    private Image m_knob;
    private int m_x1, m_y1, m_x2;
    private long m_steps;
    private double m_min, m_max;
    private Applet m_owner;
    private double m_position = 0;
    private boolean m_visible = false;
    private boolean m_enabled = true;
    private boolean m_dragging = false;

    public Slider(Image knob, int x1, int y1, int x2, int y2, long steps, Applet owner) {
        this(knob, x1, y1, x2, y2, steps, 0d, 1d, owner);
    }

    public Slider(Image knob, int x1, int y1, int x2, int y2, long steps, double min, double max,
                  Applet owner) {
        m_knob = knob;
        m_x1 = x1;
        m_y1 = y1;
        m_x2 = x2;
        m_steps = steps;
        m_min = min;
        m_max = max;
        m_owner = owner;
    }

    /**
     * Sets the position (0..1), snapped to the nearest step.
     */
    public void setPosition(double position) {
        position = Math.max(0d, Math.min(1d, position));
        m_position = (m_steps > 0) ? (double) Math.round(position * m_steps) / m_steps : position;
    }

    public double getPosition() {
        return m_position;
    }

    public void setAbsolutPosition(double value) {
        setPosition((value - m_min) / (m_max - m_min));
    }

    public double getAbsolutPosition() {
        return m_min + m_position * (m_max - m_min);
    }

    public void setRange(double min, double max) {
        m_min = min;
        m_max = max;
    }

    public void setNumberSteps(long steps) {
        m_steps = steps;
        setPosition(m_position);
    }

    private int knobX() {
        return m_x1 + (int) Math.round(m_position * (m_x2 - m_x1));
    }

    public void draw(Graphics g) {
        if (!m_visible) {
            return;
        }
        Color color = g.getColor();
        g.setColor(m_enabled ? Color.black : Color.gray);
        g.drawLine(m_x1, m_y1, m_x2, m_y1);
        g.setColor(color);
        int w = m_knob.getWidth(null), h = m_knob.getHeight(null);
        g.drawImage(m_knob, knobX() - w / 2, m_y1 - h / 2, null);
    }

    /**
     * Moves the knob to x and reports the change to the owner.
     */
    private void moveTo(int x) {
        double old = m_position;
        setPosition((double) (x - m_x1) / (m_x2 - m_x1));
        if (m_position != old) {
            m_owner.postEvent(new Event(this, Event.ACTION_EVENT, this));
        }
    }

    /**
     * A press on the track grabs the knob there.
     */
    public void mouseDown(int x, int y) {
        if (m_visible && m_enabled && inside(x, y)) {
            m_dragging = true;
            moveTo(x);
        }
    }

    public void mouseDrag(int x, int y) {
        if (m_dragging && m_visible && m_enabled) {
            moveTo(x);
        }
    }

    /**
     * The applet's mouseUp comes here as a move, so any move ends a drag.
     */
    public void mouseMove(int x, int y) {
        m_dragging = false;
    }

    public void show() {
        m_visible = true;
    }

    public void hide() {
        m_visible = false;
        m_dragging = false;
    }

    public boolean isVisible() {
        return m_visible;
    }

    public void enable() {
        m_enabled = true;
    }

    public void disable() {
        m_enabled = false;
        m_dragging = false;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    /**
     * Tells whether the applet point (x, y) lies on the track, the knob's half width and height
     * around it included.
     */
    public boolean inside(int x, int y) {
        int w = m_knob.getWidth(null) / 2 + 1, h = m_knob.getHeight(null) / 2;
        return x >= m_x1 - w && x <= m_x2 + w && y >= m_y1 - h && y <= m_y1 + h;
    }
}
