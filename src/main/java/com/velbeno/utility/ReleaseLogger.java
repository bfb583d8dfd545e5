/*
 * Static logging helpers that send every level and argument variant through one private log
 * method, which writes a single entry with android.util.Log.println. Each public method supplies
 * its constant from Log.LEVEL, and passes a null Throwable when the caller gives none. Every
 * method first offers its arguments to PatchProxy under its own string id, and a true result means
 * a patch has handled the call, so the method returns without logging.
 */
package com.velbeno.utility;

import com.kwai.robust.PatchProxy;

public final class ReleaseLogger {

    public static void v(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ReleaseLogger.class, "1")) {
            return;
        }
        log(Log.LEVEL.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ReleaseLogger.class, "2")) {
            return;
        }
        log(Log.LEVEL.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ReleaseLogger.class, "3")) {
            return;
        }
        log(Log.LEVEL.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ReleaseLogger.class, "4")) {
            return;
        }
        log(Log.LEVEL.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ReleaseLogger.class, "5")) {
            return;
        }
        log(Log.LEVEL.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ReleaseLogger.class, "6")) {
            return;
        }
        log(Log.LEVEL.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ReleaseLogger.class, "7")) {
            return;
        }
        log(Log.LEVEL.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ReleaseLogger.class, "8")) {
            return;
        }
        log(Log.LEVEL.WARN, tag, msg, tr);
    }

    /**
     * This variant has no tag parameter, so log receives a null tag.
     */
    public static void w(String msg, Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, null, ReleaseLogger.class, "9")) {
            return;
        }
        log(Log.LEVEL.WARN, null, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, null, ReleaseLogger.class, "10")) {
            return;
        }
        log(Log.LEVEL.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, null, ReleaseLogger.class, "11")) {
            return;
        }
        log(Log.LEVEL.ERROR, tag, msg, tr);
    }

    /**
     * Sink for every public method; tag and tr may be null depending on which overload called it.
     */
    private static void log(Log.LEVEL level, String tag, String msg, Throwable tr) {
        if (PatchProxy.applyVoidFourRefs(level, tag, msg, tr, null, ReleaseLogger.class, "12")) {
            return;
        }
        // level.level is used as the println priority. Message and stack-trace text are always
        // joined by a newline, so an entry with a null tr ends in a bare newline, because
        // getStackTraceString returns an empty string for null. A null msg becomes the text "null"
        // through string concatenation.
        android.util.Log.println(level.level, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }
}
