package cn.telvotec.mobile.opensdk.core.common;

import android.util.Log;

/**
 * The eID SDK's log: off until {@code TeIDAuthEngine.eID_EnableLog} turns it on, then written to
 * the Android log under the tag given there. Bytes are written as hex.
 */
public final class Logger2 {
    private static volatile boolean enabled = false;
    private static volatile String tag = "TeID";

    private Logger2() {
    }

    public static void setEnabled(boolean enable, String logTag) {
        enabled = enable;
        if (logTag != null) {
            tag = logTag;
        }
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg, byte[] data) {
        if (enabled) {
            Log.i(tag, msg + ": " + hex(data));
        }
    }

    public static void logBytes(String msg, byte[] data) {
        if (enabled) {
            Log.d(tag, msg + ": " + hex(data));
        }
    }

    public static void logValue(String name, long value) {
        if (enabled) {
            Log.d(tag, name + " = 0x" + Long.toHexString(value));
        }
    }

    public static void logException(Throwable e) {
        if (enabled) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    private static String hex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
