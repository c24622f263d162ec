package com.maris.util;

/**
 * Receives the ticks of a zTimer.
 */
public interface zITimerListener {
    void timerAction(zTimer timer);
}
