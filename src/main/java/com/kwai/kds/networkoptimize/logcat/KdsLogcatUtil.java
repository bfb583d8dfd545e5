package com.kwai.kds.networkoptimize.logcat;

/**
 * Two-argument logging helpers that forward to the three-argument methods without a throwable.
 */
public final class KdsLogcatUtil {
    /**
     * Passing null as the throwable makes these equivalent to the three-argument calls.
     */
    public static void logError(IKdsLogcat logcat, String tag, String content) {
        logcat.e(tag, content, null);
    }

    public static void logWarn(IKdsLogcat logcat, String tag, String content) {
        logcat.w(tag, content, null);
    }
}
