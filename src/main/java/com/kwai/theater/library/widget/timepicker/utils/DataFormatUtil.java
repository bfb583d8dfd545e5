/*
 * Holds one shared SimpleDateFormat with the pattern yyyy-MM-dd HH:mm:ss, built with the default
 * locale and time zone; every caller of the getter gets the same instance.
 */
package com.kwai.theater.library.widget.timepicker.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

public final class DataFormatUtil {

    @NotNull
    public static final DataFormatUtil INSTANCE = new DataFormatUtil();

    @NotNull
    private static final DateFormat dateFormat_hhmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private DataFormatUtil() {
    }

    @NotNull
    public final DateFormat getDateFormat_hhmmss() {
        return dateFormat_hhmmss;
    }
}
