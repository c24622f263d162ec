package com.maris.awt;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A check box: a zImageButton whose image has two columns (unchecked, checked) of the four state
 * rows. A click toggles the check before the action reaches the applet. It starts unchecked.
 */
public class CheckButton extends zImageButton {
    protected boolean m_check = false;

    public CheckButton(Image image) {
        super(image);
    }

    /**
     * 0 unchecks, any other value checks.
     */
    public void SetCheck(int state) {
        m_check = state != 0;
        repaint();
    }

    public boolean isCheck() {
        return m_check;
    }

    public void paint(Graphics g) {
        g.drawImage(m_image, m_check ? -size().width : 0, -m_state * size().height, this);
    }

    protected void fireAction() {
        SetCheck(m_check ? 0 : 1);
        super.fireAction();
    }
}
