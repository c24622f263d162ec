package com.maris.ACommon;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A group of count radio buttons drawn by its applet (paint) and fed its mouse presses in applet
 * coordinates; exactly one is selected. Button i is a buttonSize square at (x, y + i * spacing).
 * The image holds two buttonSize squares stacked vertically: off above on.
 */
public class ARbGroup {
    private Image m_image;
    private int m_x, m_y, m_size, m_spacing, m_count;
    private int m_active;

    /**
     * initialActive is the button selected at start. orientation: every caller passes 1, the
     * vertical stack, the only layout there is.
     */
    public ARbGroup(Image image, int x, int y, int buttonSize, int spacing, int count, int initialActive,
                    int orientation) {
        m_image = image;
        m_x = x;
        m_y = y;
        m_size = buttonSize;
        m_spacing = spacing;
        m_count = count;
        m_active = initialActive;
    }

    public void paint(Graphics g) {
        for (int i = 0; i < m_count; i++) {
            int top = (i == m_active) ? m_size : 0;
            int by = m_y + i * m_spacing;
            g.drawImage(m_image, m_x, by, m_x + m_size, by + m_size, 0, top, m_size, top + m_size, null);
        }
    }

    /**
     * A press on a button selects it (again, if it already was); true if a button was hit.
     */
    public boolean onMouseDown(int x, int y) {
        for (int i = 0; i < m_count; i++) {
            int by = m_y + i * m_spacing;
            if (x >= m_x && x < m_x + m_size && y >= by && y < by + m_size) {
                m_active = i;
                return true;
            }
        }
        return false;
    }

    public int getActiveButton() {
        return m_active;
    }
}
