package com.velbeno.utility;

/**
 * The app's debug log: the levels go to android.util.Log.
 */
public class Log {

    /** The levels, each with its android.util.Log priority. */
    public enum LEVEL {
        VERBOSE(android.util.Log.VERBOSE), DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN), ERROR(android.util.Log.ERROR);

        public final int level;

        LEVEL(int level) {
            this.level = level;
        }
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, Throwable tr) {
        android.util.Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        android.util.Log.e(tag, "", tr);
    }

    public static void log(LEVEL level, String tag, String msg, Throwable tr) {
        String text = tr == null ? String.valueOf(msg) : msg + "\n" + android.util.Log.getStackTraceString(tr);
        android.util.Log.println(level.level, tag, text);
    }

    /** The level of an android.util.Log priority; ASSERT counts as ERROR. */
    public static LEVEL getLevel(int priority) {
        for (LEVEL level : LEVEL.values()) {
            if (level.level >= priority) {
                return level;
            }
        }
        return LEVEL.ERROR;
    }
}
