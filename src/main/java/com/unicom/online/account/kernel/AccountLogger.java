/*
 * Writes account-kernel logs under the uniaccount tag, and a shared static debug flag set by
 * setDebug decides whether info messages and stack traces are emitted.
 */
package com.unicom.online.account.kernel;

import android.util.Log;

public final class AccountLogger {

    private static boolean debug = false;

    public static void logException(Exception e) {
        if (debug) {
            e.printStackTrace();
        }
    }

    public static void logInfo(String info) {
        if (debug) {
            Log.i("uniaccount", "6.3.0 ".concat(String.valueOf(info)));
        }
    }

    public static void logError(String info) {
        // Ignores the debug flag; String.valueOf makes a null message print as null.
        Log.e("uniaccount", "6.3.0 ".concat(String.valueOf(info)));
    }

    public static void setDebug(boolean mDebug) {
        debug = mDebug;
    }
}
