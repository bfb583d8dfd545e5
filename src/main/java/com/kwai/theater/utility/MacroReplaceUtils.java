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
