package com.kwai.video.hodor.util;

import android.util.Log;

/**
 * Stand-in for the native download engine's log helper: formatted warnings to android.util.Log.
 */
public final class Timber {
    private static final String TAG = "Hodor";

    private Timber() {
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
