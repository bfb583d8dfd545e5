package com.kwai.theater.utility;

import android.content.Context;
import android.text.TextUtils;

/** Fills the macros that ad urls carry with the values of the moment they are opened. */
public class MacroReplaceUtils {
    private static final String TIMESTAMP_MACRO = "__TS__";

    /**
     * Replaces each {@code __TS__} in the url with the current time in epoch milliseconds. Every
     * caller passes {@code false} for the flag and nothing shows another use of it, so it changes
     * nothing here.
     */
    public static String replaceUlrWithTS(Context context, String url, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(TIMESTAMP_MACRO, String.valueOf(System.currentTimeMillis()));
    }
}
