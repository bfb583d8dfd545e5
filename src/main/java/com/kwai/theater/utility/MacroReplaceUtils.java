package com.kwai.theater.utility;

import android.content.Context;
import android.text.TextUtils;

/** Fills the macros that ad urls carry with the values of the moment they are opened. */
public class MacroReplaceUtils {
    private static final String TIMESTAMP_MACRO = "__TS__";
    private static final String DOWN_X_MACRO = "__DOWN_X__";
    private static final String DOWN_Y_MACRO = "__DOWN_Y__";
    private static final String UP_X_MACRO = "__UP_X__";
    private static final String UP_Y_MACRO = "__UP_Y__";
    private static final int NO_COORD = -999;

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

    /**
     * Replaces the tap macros {@code __DOWN_X__}, {@code __DOWN_Y__}, {@code __UP_X__} and
     * {@code __UP_Y__} with the tap's position in the ad view; the up position is the down one (as
     * the ad log reports it), and a missing tap gives -999.
     */
    public static String replaceUrlCoordsMacro(Context context, String url, TouchCoords coords) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String x = String.valueOf(coords == null ? NO_COORD : coords.getDownX());
        String y = String.valueOf(coords == null ? NO_COORD : coords.getDownY());
        return url.replace(DOWN_X_MACRO, x).replace(DOWN_Y_MACRO, y).replace(UP_X_MACRO, x).replace(UP_Y_MACRO, y);
    }

    /** Where a tap on an ad came down, in the ad view's pixels, and the view's size. */
    public static class TouchCoords {
        private final int mDownX;
        private final int mDownY;
        private final int mWidth;
        private final int mHeight;

        public TouchCoords(int downX, int downY, int width, int height) {
            mDownX = downX;
            mDownY = downY;
            mWidth = width;
            mHeight = height;
        }

        public int getDownX() {
            return mDownX;
        }

        public int getDownY() {
            return mDownY;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
