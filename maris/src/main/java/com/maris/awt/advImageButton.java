package com.maris.awt;

import java.awt.Event;
import java.awt.Image;

/**
 * A zImageButton that acts as soon as it is pressed and, while it is held, again after delay
 * milliseconds and then every repeat milliseconds. stop() ends the repeat, as does releasing or
 * disabling the button.
 */
public class advImageButton extends zImageButton implements Runnable {
    private long m_delay;
    private long m_repeat;
    private Thread m_repeater = null;

    public advImageButton(Image image, long delay, long repeat) {
        super(image);
        m_delay = delay;
        m_repeat = repeat;
    }

    public synchronized void stop() {
        m_repeater = null;
    }

    public boolean mouseDown(Event e, int x, int y) {
        super.mouseDown(e, x, y);
        if (isEnabled()) {
            synchronized (this) {
                m_repeater = new Thread(this);
                m_repeater.setDaemon(true);
                m_repeater.start();
            }
            fireAction();
        }
        return true;
    }

    public boolean mouseUp(Event e, int x, int y) {
        stop();
        if (m_isPressed) {
            m_isPressed = false;
            setState(inside(x, y) ? MOUSE_OVER : NORMAL);
        }
        return false;
    }

    public void disable() {
        stop();
        super.disable();
    }

    public void run() {
        Thread me = Thread.currentThread();
        long wait = m_delay;
        try {
            while (true) {
                Thread.sleep(wait);
                wait = m_repeat;
                synchronized (this) {
                    if (m_repeater != me || !isEnabled()) {
                        return;
                    }
                }
                fireAction();
            }
        } catch (InterruptedException e) {
        }
    }
}
