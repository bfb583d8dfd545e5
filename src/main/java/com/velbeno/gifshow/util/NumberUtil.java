/*
 * Formats counts as display strings and parses longs with fallbacks. Every formatter prints
 * negative values as 0. Each goes through newInstance, which caches one DecimalFormat per pattern
 * in a static map created on first use. newValueOf and the deprecated formatNum pick K, M or B by
 * magnitude. They truncate to one decimal through integer division before dividing by 10.0, so
 * they never round up.
 */
package com.velbeno.gifshow.util;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class NumberUtil {
    private static final int ONE_BILLION = 1000_000_000;
    private static final int ONE_MILLION = 1000_000;
    private static final int ONE_THOUSAND = 1000;
    private static final int TEN_THOUSAND = 10_000;

    public static final String PATTERN_B = "#.0B";
    public static final String PATTERN_M = "#.0M";
    public static final String PATTERN_K = "#.0K";
    public static final String PATTERN_MIL = "#.0 mil";
    public static final String PATTERN_LARGE = "#,###";
    public static final String PATTERN_DEFAULT = "#";

    private static Map<String, DecimalFormat> formatMap;

    private NumberUtil() {
    }

    /**
     * 格式化数字
     *
     * @param format 格式  < {@link #PATTERN_MIL} < {@link #PATTERN_B} < {@link #PATTERN_M} < {@link #PATTERN_K} <
     *               {@link #PATTERN_LARGE}
     * @param val    值
     * @return 格式化文字
     */
    public static String formatNum(String format, long val) {
        Object result = PatchProxy.applyObjectLong(NumberUtil.class, "1", null, format, val);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A null or empty pattern falls back to "#", which prints the whole number without
        // grouping, so 12345 becomes "12345".
        format = TextUtils.isEmpty(format) ? PATTERN_DEFAULT : format;
        return newInstance(format).format(Math.max(0, val));
    }

    /**
     * 格式化数字为带有K的字符串
     *
     * @param val 值
     * @return 格式化文字
     */
    public static String formatNumByK(long val) {
        Object result = PatchProxy.applyLong(NumberUtil.class, "2", null, val);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (val >= ONE_THOUSAND) {
            // Integer division by 100 drops everything below one decimal, so the shown value is
            // truncated. Example: 1250 gives 1.2 and then "1.2K"; 1999 gives 1.9 and "1.9K".
            return newInstance(PATTERN_K).format(val / 100 / 10.0);
        }
        return newInstance(PATTERN_DEFAULT).format(Math.max(0, val));
    }


    public static boolean isNumber(String val) {
        Object result = PatchProxy.applyOneRefs(val, null, NumberUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            // Null, empty, decimal or out-of-range input all throw inside parseLong and yield
            // false.
            Long.parseLong(val);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static DecimalFormat newInstance(String format) {
        Object result = PatchProxy.applyOneRefs(format, null, NumberUtil.class, "7");
        if (result != PatchProxyResult.class) {
            return (DecimalFormat) result;
        }
        // The map is created on first use and never emptied, so every distinct pattern string
        // passed to formatNum stays cached.
        if (formatMap == null) {
            formatMap = new HashMap<>();
        }
        if (formatMap.get(format) == null) {
            // English symbols keep '.' as the decimal separator and ',' for grouping whatever the
            // device locale.
            formatMap.put(format, new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ENGLISH)));
        }
        return formatMap.get(format);
    }

    public static String newValueOf(long val) {
        Object result = PatchProxy.applyLong(NumberUtil.class, "3", null, val);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // 9999 gives "9999". 12345 gives 123 / 10.0, printed "12.3K". 1234567 gives 12 / 10.0,
        // printed "1.2M". 2999999999 gives 29 / 10.0, printed "2.9B".
        if (val < TEN_THOUSAND) {
            return newInstance(NumberUtil.PATTERN_DEFAULT).format(Math.max(0, val));
        } else if (val < ONE_MILLION) {
            // For Portuguese, 12345 prints as "12.3 mil". Millions and billions still use M and B.
            if (TextUtils.equals(com.velbeno.utility.TextUtils.toLowerCase(Locale.getDefault().getLanguage()), "pt")) {
                // 葡萄牙语1000用 mil表示
                return newInstance(NumberUtil.PATTERN_MIL).format(val / 100 / 10.0);
            }
            return newInstance(NumberUtil.PATTERN_K).format(val / 100 / 10.0);
        } else if (val < ONE_BILLION) {
            return newInstance(NumberUtil.PATTERN_M).format(val / 100_000 / 10.0);
        }
        return newInstance(NumberUtil.PATTERN_B).format(val / 100_000_000 / 10.0);
    }

    public static long parseLong(String str) {
        Object result = PatchProxy.applyOneRefs(str, null, NumberUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Any unparsable input, null included, gives 0, so a real "0" and bad input look alike.
        // The overload below lets the caller choose the fallback.
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String str, long defaultValue) {
        Object result = PatchProxy.applyObjectLong(NumberUtil.class, "5", null, str, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static String formatNum(long num) {
        // Same thresholds and truncation as newValueOf, but without the Portuguese branch and
        // without a PatchProxy check.
        if (num < TEN_THOUSAND) {
            return newInstance("#").format(Math.max(0, num));
        } else if (num < ONE_MILLION) {
            return newInstance("#.0K").format(num / 100 / 10.0);
        } else if (num < ONE_BILLION) {
            return newInstance("#.0M").format(num / 100_000 / 10.0);
        }
        return newInstance("#.0B").format(num / 100_000_000 / 10.0);
    }
}
