package com.kwai.theater.utility;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Locale;

/** String checks, colour parsing, count formatting and highlighting. */
public class StringUtil {
    /** True for null, empty, or the literal "null". */
    public static boolean isNullString(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return isEquals(a, b);
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static String normalize(String str) {
        return str == null ? "" : str.toUpperCase(Locale.US);
    }

    /** The colour that {@code color} names, else the one {@code defaultColor} names. */
    public static int getSafeColor(String color, String defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Throwable t) {
            try {
                return Color.parseColor(defaultColor);
            } catch (Throwable t2) {
                return Color.TRANSPARENT;
            }
        }
    }

    /**
     * A count for display: {@code zeroText} when it is 0 or less, the number below 10,000, else
     * in units of 万 (10^4) or 亿 (10^8) with one decimal.
     */
    public static String getCountString(long count, String zeroText) {
        if (count <= 0) {
            return zeroText;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return formatUnit(count / 10000.0) + "万";
        }
        return formatUnit(count / 100000000.0) + "亿";
    }

    private static String formatUnit(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** The text with the characters at the given positions in {@code color}. */
    public static SpannableStringBuilder getHighlightString(String text, int color, List<Integer> positions) {
        SpannableStringBuilder builder = new SpannableStringBuilder(emptyIfNull(text));
        if (positions == null) {
            return builder;
        }
        for (Integer pos : positions) {
            if (pos != null && pos >= 0 && pos < builder.length()) {
                builder.setSpan(new ForegroundColorSpan(color), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
