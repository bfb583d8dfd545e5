/*
 * Static helpers send error and warning messages to an IKdsLogcat, always passing null as its
 * third argument.
 */
package com.kwai.kds.networkoptimize.logcat;

public final class LogcatHelper {

    public static void error(IKdsLogcat logcat, String tag, String msg) {
        logcat.e(tag, msg, null);
    }

    public static void warn(IKdsLogcat logcat, String tag, String msg) {
        logcat.w(tag, msg, null);
    }
}
