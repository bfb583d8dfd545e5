package com.kwai.plugin.dva.util;

import android.util.Log;

/**
 * Stand-in for the Dva plug-in framework's log helper (com.kwai.plugin.dva.util.Logger), which no
 * registry serves: its callers here (InstallWatcher, TimeLogger, the disk cache's SoFileVerifier)
 * write one info line each, which goes to the platform log under the framework's name.
 */
public final class Logger {
    private static final String TAG = "Dva";

    private Logger() {}

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
