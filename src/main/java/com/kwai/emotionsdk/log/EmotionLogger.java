/*
 * Static entry point for SDK logging that forwards every call to one swappable IEmotionLogger,
 * which starts as IEmotionLogger.Default and can be replaced through setLogger. Each method first
 * hands its arguments to PatchProxy and returns at once if that call reports true; otherwise it
 * forwards to the current logger. Only printStackTrace bypasses the logger, and it is gated by the
 * build's isDevelopEnable flag instead.
 */
package com.kwai.emotionsdk.log;

import com.kwai.emotionsdk.BuildConfig;
import com.kwai.robust.PatchProxy;

import java.util.Map;

public class EmotionLogger {
    /**
     * Read once from BuildConfig when the class loads; only printStackTrace consults it.
     */
    private static boolean LOG_ENABLE = BuildConfig.isDevelopEnable;

    private static IEmotionLogger logger = IEmotionLogger.Default;

    /**
     * Routes to the logger's logEvent(String, String), not to log, so it behaves the same as
     * logEvent(tag, msg).
     */
    public static void e(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, EmotionLogger.class, "1")) {
            return;
        }
        if (logger != null) {
            logger.logEvent(tag, msg);
        }
    }

    public static void logEvent(String tag, String content) {
        if (PatchProxy.applyVoidTwoRefs(tag, content, null, EmotionLogger.class, "2")) {
            return;
        }
        if (logger != null) {
            logger.logEvent(tag, content);
        }
    }

    public static void logEvent(String tag) {
        if (PatchProxy.applyVoidOneRefs(tag, null, EmotionLogger.class, "3")) {
            return;
        }
        if (logger != null) {
            // The one-argument form forwards an empty content string rather than null.
            logger.logEvent(tag, "");
        }
    }

    public static void logEvent(String tag, Map<String, Object> eventData) {
        if (PatchProxy.applyVoidTwoRefs(tag, eventData, null, EmotionLogger.class, "4")) {
            return;
        }
        if (logger != null) {
            logger.logEvent(tag, eventData);
        }
    }

    public static void log(String eventTag, String content) {
        if (PatchProxy.applyVoidTwoRefs(eventTag, content, null, EmotionLogger.class, "5")) {
            return;
        }
        if (logger != null) {
            logger.log(eventTag, content);
        }
    }

    public static void printStackTrace(Throwable tr) {
        if (PatchProxy.applyVoidOneRefs(tr, null, EmotionLogger.class, "6")) {
            return;
        }
        if (LOG_ENABLE && tr != null) {
            tr.printStackTrace();
        }
    }

    public static void socialTrackerReport(String eventTag, int errorCode, String errorMsg, Map<String, String> eventData) {
        // isSupport is checked first; when it is false, the four-argument PatchProxy call is not
        // made at all.
        if (PatchProxy.isSupport(EmotionLogger.class)
                && PatchProxy.applyVoidFourRefs(eventTag, errorCode, errorMsg, eventData, null, EmotionLogger.class, "7")) {
            return;
        }
        if (logger != null) {
            logger.socialTrackerReport(eventTag, errorCode, errorMsg, eventData);
        }
    }

    /**
     * A null argument is ignored, so the field keeps the last non-null logger that was set.
     */
    public static void setLogger(IEmotionLogger logger) {
        if (logger != null) {
            EmotionLogger.logger = logger;
        }
    }
}
