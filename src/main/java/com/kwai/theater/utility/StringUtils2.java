package com.kwai.theater.utility;

import android.text.SpannableStringBuilder;

import java.util.List;

/** String helpers under a second set of names; each goes to {@link StringUtil}. */
public class StringUtils2 {
    public static boolean isEmpty(CharSequence str) {
        return StringUtil.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return StringUtil.isNotEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return StringUtil.emptyIfNull(str);
    }

    public static String emptyIfNull(String str) {
        return StringUtil.emptyIfNull(str);
    }

    public static String valueOf(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String getOrDefault(String str, String defaultValue) {
        return StringUtil.isEmpty(str) ? defaultValue : str;
    }

    public static boolean isEqual(String a, String b) {
        return StringUtil.isEquals(a, b);
    }

    public static boolean equals(String a, String b) {
        return StringUtil.isEquals(a, b);
    }

    public static int parseColor(String color, String defaultColor) {
        return StringUtil.getSafeColor(color, defaultColor);
    }

    public static int parseColorOrDefault(String color, String defaultColor) {
        return StringUtil.getSafeColor(color, defaultColor);
    }

    public static String formatCount(long count, String zeroText) {
        return StringUtil.getCountString(count, zeroText);
    }

    public static SpannableStringBuilder highlight(String text, int color, List<Integer> positions) {
        return StringUtil.getHighlightString(text, color, positions);
    }

    public static SpannableStringBuilder buildHighlightText(String text, int color, List<Integer> positions) {
        return StringUtil.getHighlightString(text, color, positions);
    }
}
