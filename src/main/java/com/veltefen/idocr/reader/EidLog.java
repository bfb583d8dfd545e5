/*
 * Routes log messages to an optional callback and, when enabled, to logcat in chunks; exceptions
 * go only to the callback.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;
import android.util.Log;

import com.veltefen.idocr.sdk.listener.EidLogCallBack;

public class EidLog {

    public static int logLevel = -1;

    public static boolean logEnabled;

    public static boolean callbackEnabled;

    public static int logType;

    public static EidLogCallBack logCallback;

    public static void log(String msg, int level) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The callback needs a level of 0 or more; logLevel defaults to -1, so callers passing it
        // skip the callback until it is raised.
        if (callbackEnabled && logCallback != null && level >= 0) {
            logCallback.onLog(msg);
        }


        // Logcat output ignores the level and depends only on logEnabled.
        if (logEnabled) {
            final int maxLogSize = 1994;
            // logcat cuts long entries, so print them in chunks
            while (msg.length() > maxLogSize) {
                Log.e("veltefen", msg.substring(0, maxLogSize));
                msg = msg.substring(maxLogSize);
            }
            Log.e("veltefen", msg);

            // Failures in file writing are swallowed.
            try {
                if (ReaderConfig2.logToFile) {
                    writeToFile(msg);
                }
            } catch (Exception e) {

            }
        }
    }

    public static void logException(Exception msg) {
        if (callbackEnabled && logCallback != null) {
            logCallback.onException(msg);
        }
    }

    public static void writeToFile(String msg) {
    }
}
