package com.kwai.theater.framework.core.logging;

/** Number parsing for the log path, and the book rating as the novel cards show it. */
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

    /**
     * A book's rating with one decimal ("8.5"); empty when the book has none (0 or less), so the
     * cards hide the rating and its unit.
     */
    public static String formatBookRating(double rating) {
        if (rating <= 0) {
            return "";
        }
        return String.format(java.util.Locale.US, "%.1f", rating);
    }
}
