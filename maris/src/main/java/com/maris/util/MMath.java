package com.maris.util;

import java.math.BigDecimal;

public class MMath {
    /**
     * Rounds half up to the given number of decimals and returns the nearest double, so repeated
     * steps such as ±0.05 land exactly on the decimal grid (and on 0).
     */
    public static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < 1e-9;
    }

    public static double Deg2Rad(double degrees) {
        return degrees * Math.PI / 180d;
    }
}
