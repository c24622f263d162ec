/*
 * Tests MMath.round, zUtil.formatDouble and zUtil.parseHTMLColor, and checks that stopping a
 * zTimer during a tick leaves the AWT event queue working.
 */
package com.maris.util;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import org.junit.Test;

public class UtilTest {
    @Test
    public void roundLandsExactlyOnZeroAfterEqualSteps() {
        // For each n from 3 to 19, n steps of +0.05 and then n steps of -0.05 must end at exactly
        // 0.0.
        for (int n = 3; n <= 19; n++) {
            double t = 0;
            for (int i = 0; i < n; i++) {
                t = MMath.round(t + 0.05, 2);
            }
            for (int i = 0; i < n; i++) {
                t = MMath.round(t - 0.05, 2);
            }
            assertEquals(0.0, t, 0);
        }
        assertEquals(0.9, MMath.round(0.87, 1), 0);
        // The double product may differ from 0.05394 in its far digits; rounding to five decimals
        // gives exactly the literal.
        assertEquals(0.05394, MMath.round(0.00899 * 2 * 3, 5), 0);
    }

    @Test
    public void formatDoubleRoundsToTheGivenDigits() {
        assertEquals("650", zUtil.formatDouble(649.9999999999999, 0));
        assertEquals("0.10", zUtil.formatDouble(0.1, 2));
        // Half up rounds away from zero, so -1.25 becomes -1.3.
        assertEquals("-1.3", zUtil.formatDouble(-1.25, 1));
    }

    @Test
    public void parseHTMLColorGivesNullForABadValue() {
        assertEquals(0xFF8000, zUtil.parseHTMLColor("#FF8000").getRGB() & 0xFFFFFF);
        assertNull(zUtil.parseHTMLColor("#FF80"));
        assertNull(zUtil.parseHTMLColor("white"));
        // Six characters follow the '#', but a leading sign is rejected even though parseInt would
        // accept it.
        assertNull(zUtil.parseHTMLColor("#-12345"));
    }

    @Test(timeout = 30000)
    public void stoppingATimerInTheMiddleOfItsRepaintsLeavesTheEventQueueWorking() throws Exception {
        Frame frame = new Frame();
        Canvas canvas = new Canvas();
        frame.add(canvas);
        frame.setSize(100, 100);
        frame.setVisible(true);
        // In 300 rounds, each timer fires every 1 ms and queues 2000 repaints per tick, then is
        // stopped after about 2 ms. invokeAndWait returns only while the queue still dispatches,
        // and the 30 s timeout catches a stall.
        for (int round = 0; round < 300; round++) {
            zTimer timer = new zTimer(t -> {
                for (int i = 0; i < 2000; i++) {
                    canvas.repaint();
                }
            }, 1);
            timer.start();
            Thread.sleep(2);
            timer.stop();
            EventQueue.invokeAndWait(() -> { });
        }
        frame.dispose();
    }
}
