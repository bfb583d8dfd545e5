package com.kwai.theater.framework.core.logging;

/** Number parsing for the log path. */
public class NumberUtils {

    /** The string as a long; null, empty or not a number gives 0. */
    public static long safelyParseLong(String value) {
        if (value == null || value.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
