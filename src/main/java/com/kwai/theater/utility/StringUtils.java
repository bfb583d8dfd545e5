package com.kwai.theater.utility;

import android.text.SpannableStringBuilder;

import java.util.List;

/** String helpers under a third set of names; each goes to {@link StringUtil}. */
public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return StringUtil.isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return StringUtil.isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return StringUtil.isEquals(a, b);
    }

    public static int parseColor(String color, String defaultColor) {
        return StringUtil.getSafeColor(color, defaultColor);
    }

    public static String formatCount(long count, String zeroText) {
        return StringUtil.getCountString(count, zeroText);
    }

    public static SpannableStringBuilder highlight(String text, int color, List<Integer> positions) {
        return StringUtil.getHighlightString(text, color, positions);
    }
}
