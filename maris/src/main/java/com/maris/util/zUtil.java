package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;

public class zUtil {
    /**
     * Loads the image named relative to base and waits until it is fully loaded, so its size can be
     * read at once.
     */
    public static Image loadImage(Component c, URL base, String name) {
        Image image;
        try {
            image = c.getToolkit().getImage(new URL(base, name));
        } catch (MalformedURLException e) {
            return null;
        }
        MediaTracker tracker = new MediaTracker(c);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
        }
        return image;
    }

    /**
     * Formats value with exactly digits decimals, rounded half up (649.9999999999999 with 0 digits
     * gives "650").
     */
    public static String formatDouble(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Parses an HTML colour "#RRGGBB" (the '#' may be left out); null when the text is no such
     * colour.
     */
    public static Color parseHTMLColor(String s) {
        String hex = s.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() != 6 || hex.charAt(0) == '-' || hex.charAt(0) == '+') {
            return null;
        }
        try {
            return new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean sysIsMacOS() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    public static boolean sysIsNetscape() {
        return System.getProperty("java.vendor").indexOf("Netscape") >= 0;
    }

    /**
     * Copies the source rectangle (sx1, sy1)-(sx2, sy2) of img to the destination rectangle
     * (dx1, dy1)-(dx2, dy2).
     */
    public static void drawImage(Graphics g, Image img, int dx1, int dy1, int dx2, int dy2,
                                 int sx1, int sy1, int sx2, int sy2) {
        g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
    }

    /**
     * Joins the first n points with line segments.
     */
    public static void drawPolyline(Graphics g, int[] xs, int[] ys, int n) {
        g.drawPolyline(xs, ys, n);
    }
}
