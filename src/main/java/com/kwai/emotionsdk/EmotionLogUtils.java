/*
 * Debug-only logging wrappers over android.util.Log. Each method first lets PatchProxy handle the
 * call, then writes only when DEBUG_ENABLE is true, appending a (File:line) suffix from
 * getCodeHyperlink that points at the caller. With the release BuildConfig shown, DEBUG_ENABLE is
 * false, so every method writes nothing and getCodeHyperlink returns an empty string.
 */
package com.kwai.emotionsdk;

import android.util.Log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class EmotionLogUtils {

    /**
     * Captured once at class initialization, so every method shares one on/off decision for the
     * life of the process.
     */
    private final static boolean DEBUG_ENABLE = BuildConfig.isDevelopEnable;

    /**
     * Does nothing; logging needs no setup because its only state is the static flag.
     */
    public static void initLog() {

    }

    public static void d(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, EmotionLogUtils.class, "1")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.d(tag, msg + " " + getCodeHyperlink());
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, e, null, EmotionLogUtils.class, "2")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.d(tag, msg + " " + getCodeHyperlink(), e);
        }
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, EmotionLogUtils.class, "3")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.w(tag, msg + " " + getCodeHyperlink());
        }
    }

    public static void w(String tag, Throwable e) {
        if (PatchProxy.applyVoidTwoRefs(tag, e, null, EmotionLogUtils.class, "4")) {
            return;
        }
        if (DEBUG_ENABLE) {
            // A null throwable is written as the text null instead of failing.
            Log.w(tag, (e != null ? e.getMessage() : "null") + " " + getCodeHyperlink());
        }
    }

    public static void i(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, EmotionLogUtils.class, "5")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.i(tag, msg + " " + getCodeHyperlink());
        }
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, EmotionLogUtils.class, "6")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.e(tag, msg + " " + getCodeHyperlink());
        }
    }

    public static void e(String tag, Throwable e) {
        if (PatchProxy.applyVoidTwoRefs(tag, e, null, EmotionLogUtils.class, "7")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.e(tag, (e != null ? e.getMessage() : "null") + " " + getCodeHyperlink());
            if (e != null) {
                // The stack trace is printed through printStackTrace, apart from the Log.e line
                // above.
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, e, null, EmotionLogUtils.class, "8")) {
            return;
        }
        if (DEBUG_ENABLE) {
            Log.e(tag, msg + "\n" + (e != null ? e.getMessage() : "null") + " " + getCodeHyperlink());
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a null e; printStackTrace and printStackTraceOnly below need a non-null e whenever
     * logging is on.
     */
    public static void handleException(Throwable e) {
        if (PatchProxy.applyVoidOneRefs(e, null, EmotionLogUtils.class, "9")) {
            return;
        }
        if (DEBUG_ENABLE && e != null) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(Throwable e) {
        if (PatchProxy.applyVoidOneRefs(e, null, EmotionLogUtils.class, "10")) {
            return;
        }
        if (DEBUG_ENABLE) {
            e.printStackTrace();
        }
    }

    public static void printStackTraceOnly(Throwable e) {
        if (PatchProxy.applyVoidOneRefs(e, null, EmotionLogUtils.class, "11")) {
            return;
        }
        if (DEBUG_ENABLE) {
            e.printStackTrace();
        }
    }

    private static String getCodeHyperlink() {
        Object result = PatchProxy.apply(null, EmotionLogUtils.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (DEBUG_ENABLE) {
            StackTraceElement elements[] = new Throwable().getStackTrace();
            String fileName = "unknown";
            int lineNumber = -1;
            if (elements.length > 2) {
                fileName = elements[2].getFileName();
                lineNumber = elements[2].getLineNumber();
            }
            return "(" + fileName + ":" + lineNumber + ")";
        }
        return "";
    }

}
