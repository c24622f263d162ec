package com.maris.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An animation whose frames, each frameSize pixels high and as wide as the image, are stacked
 * vertically in one image. draw paints the current frame with its top-left corner at the set
 * position.
 */
public class AnimationImage {
    private Image m_image;
    private int m_frameSize;
    private Component m_observer;
    private int m_x = 0, m_y = 0;
    private int m_frame = 0;

    public AnimationImage(Image image, int frameSize, Component observer) {
        m_image = image;
        m_frameSize = frameSize;
        m_observer = observer;
    }

    public void setPosition(int x, int y) {
        m_x = x;
        m_y = y;
    }

    public void setFrame(int index) {
        m_frame = index;
    }

    public void draw(Graphics g) {
        int w = m_image.getWidth(m_observer);
        g.drawImage(m_image, m_x, m_y, m_x + w, m_y + m_frameSize,
                0, m_frame * m_frameSize, w, (m_frame + 1) * m_frameSize, m_observer);
    }
}
