/*
 * Deprecated numeric helpers for clamping and percentages.
 */
package com.calravel.commons.lang;

public class MathUtils {
    @Deprecated
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    @Deprecated
    public static long clamp(long value, long min, long max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    @Deprecated
    public static int percentage(long part, long total) {
        // Truncates toward zero: percentage(1, 3) is 33. A zero total gives Infinity or NaN, so
        // percentage(5, 0) is Integer.MAX_VALUE and percentage(0, 0) is 0.
        double percent = part / (double) total;
        return (int) (percent * 100);
    }
}
