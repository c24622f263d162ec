package com.maris.util;

/**
 * A thread that calls its listener's timerAction once per period (in milliseconds) from the moment
 * it is started until Thread.stop() ends it. A stopped timer is not restarted; a new one is made.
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
        try {
            while (true) {
                Thread.sleep(m_period);
                m_listener.timerAction(this);
            }
        } catch (InterruptedException e) {
        }
    }
}
