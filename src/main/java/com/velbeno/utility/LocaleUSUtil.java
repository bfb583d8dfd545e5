package com.velbeno.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formatting in the US locale, so that machine-read text doesn't change with the device's language.
 */
public class LocaleUSUtil {

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static DecimalFormat newDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
