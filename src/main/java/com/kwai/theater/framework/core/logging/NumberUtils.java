package com.kwai.theater.framework.core.logging;

/** Number parsing for the log path. */
public class NumberUtils {

    /** The string as a long; null, empty or not a number gives 0. */
    public static long safelyParseLong(String value) {
        return safelyParseLong(value, 0L);
    }

    /** The string as a long; null, empty or not a number gives the fallback. */
    public static long safelyParseLong(String value, long fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
