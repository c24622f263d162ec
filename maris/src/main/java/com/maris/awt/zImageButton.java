package com.maris.awt;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A zGenericButton drawn from one image of four equal cells stacked vertically, one per state
 * (normal, mouse over, pressed, disabled). The button is sized by its caller to one cell.
 */
public class zImageButton extends zGenericButton {
    protected Image m_image;

    public zImageButton(Image image) {
        m_image = image;
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        g.drawImage(m_image, 0, -m_state * size().height, this);
    }
}
