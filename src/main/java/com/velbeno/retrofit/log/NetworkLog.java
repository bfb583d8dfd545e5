package com.velbeno.retrofit.log;

import com.velbeno.utility.KLogger;

/**
 * The network library's log: its debug, info and error lines go to the app's KLogger.
 */
public final class NetworkLog {

    private NetworkLog() {
    }

    public static void d(String tag, String msg) {
        KLogger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        KLogger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        KLogger.e(tag, msg);
    }
}
