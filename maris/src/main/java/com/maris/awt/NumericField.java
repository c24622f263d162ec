package com.maris.awt;

import java.applet.Applet;
import java.awt.Event;
import java.awt.TextField;
import com.maris.util.MMath;

/**
 * A text field for a number between min and max. Enter takes the typed value and sends the owner
 * action(event, this field). A value outside min..max is taken as the nearest bound; text that is
 * no number is dropped and the last value shown again.
 */
public class NumericField extends TextField {
    private double m_min, m_max;
    private Applet m_owner;
    private double m_value;
    private String m_shown = "";

    public NumericField(int columns, double min, double max, Applet owner) {
        super(columns);
        m_min = min;
        m_max = max;
        m_owner = owner;
        m_value = min;
    }

    /**
     * Shows the value (rounded to two decimals, a whole number without ".0") without any action.
     */
    public void setValue(double value) {
        m_value = value;
        double shown = MMath.round(value, 2);
        m_shown = shown == (long) shown ? String.valueOf((long) shown) : String.valueOf(shown);
        setText(m_shown);
    }

    public double getValue() {
        return m_value;
    }

    /**
     * False while the field holds an edit that has not been taken.
     */
    public boolean isUpdateValue() {
        return getText().equals(m_shown);
    }

    /**
     * Takes the typed value and returns it.
     */
    public double UpdateValue() {
        double value = m_value;
        try {
            double typed = Double.parseDouble(getText().trim());
            if (!Double.isNaN(typed)) {
                value = Math.max(m_min, Math.min(m_max, typed));
            }
        } catch (NumberFormatException e) {
        }
        setValue(value);
        return m_value;
    }

    public boolean action(Event e, Object arg) {
        UpdateValue();
        m_owner.postEvent(new Event(this, Event.ACTION_EVENT, this));
        return true;
    }
}
