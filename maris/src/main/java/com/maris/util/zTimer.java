package com.maris.util;

/**
 * A thread that calls its listener's timerAction once per period (in milliseconds) from the moment
 * it is started until Thread.stop() ends it. A stopped timer is not restarted; a new one is made.
 * The calls come from a second thread that ends with this one, so the ThreadDeath of stop() only
 * ever meets this thread while it waits, never inside the listener or the AWT calls it makes (a
 * ThreadDeath there can leave the AWT event queue unable to wake its dispatch thread).
 */
public class zTimer extends Thread {
    private zITimerListener m_listener;
    private long m_period;

    public zTimer(zITimerListener listener, long period) {
        m_listener = listener;
        m_period = period;
        setDaemon(true);
    }

    public void run() {
        Thread ticker = new Thread() {
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(m_period);
                        if (!zTimer.this.isAlive()) {
                            return;
                        }
                        m_listener.timerAction(zTimer.this);
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        ticker.setDaemon(true);
        ticker.start();
        try {
            ticker.join();
        } catch (InterruptedException e) {
        }
    }
}
