/*
 * Sends messages to Android logcat. Each message is split on newlines, and each line is cut into
 * pieces of at most 10000 characters. Every piece is prefixed with the calling code's file, line
 * and method, padded to 60 characters. The Throwable overloads log each stack frame as its own
 * tab-indented line, but not the throwable's message or cause.
 */
package com.alipay.alipaysecuritysdk.mpaas.log;

import android.util.Log;

import com.alipay.alipaysecuritysdk.api.service.LogService;

import java.util.ArrayList;
import java.util.List;

public class LogServiceImpl implements LogService {
    public static final int LEVEL_LOG_INFO = 0;
    /**
     * No switch case in out matches this level, so debug output goes through the default branch,
     * as does any unknown level.
     */
    public static final int LEVEL_LOG_DEBUG = 1;
    public static final int LEVEL_LOG_WARN = 2;
    public static final int LEVEL_LOG_ERROR = 3;

    private static final int MAX_LOG_SIZE = 10000;

    /**
     * Scans the stack from the outermost frame inward. It stops at the first frame whose callee's
     * class name contains "log" in any case, and reports that frame as "(File.java:42)method". A
     * caller whose own class name contains "log" is skipped, so the reported frame is the one that
     * called it. If no frame matches, the result is an empty string.
     */
    private static String getFileLineMethod() {
        StringBuilder toStringBuffer = new StringBuilder();
        for (int i = (((new Exception()).getStackTrace())).length - 1; i > 0; i--) {
            if (((((new Exception()).getStackTrace())[i - 1]).getClassName()).toLowerCase().contains("log")) {
                toStringBuffer.append("(");
                toStringBuffer.append(((new Exception()).getStackTrace())[i].getFileName());
                toStringBuffer.append(":").append(((new Exception()).getStackTrace())[i].getLineNumber());
                toStringBuffer.append(")").append(((new Exception()).getStackTrace())[i].getMethodName());
                break;
            }
        }
        return toStringBuffer.toString();
    }

    private static void out(int level, String tag, String msg, boolean lined) {
        // A null message logs nothing.
        if (msg == null) return;
        // When lined is false the call returns before logging anything, which is why the
        // three-argument e drops its message.
        if (!lined) {
            return;
        }
        // An empty message still yields one empty line. Trailing empty lines are dropped by split.
        String[] msgLines = msg.split("\n");
        for (String line : msgLines) {
            List<String> contents = split(line, MAX_LOG_SIZE);
            for (String content : contents) {
                switch (level) {
                    case LEVEL_LOG_INFO:
                        Log.i(tag, String.format("%-60s %s", getFileLineMethod(), content));
                        break;
                    case LEVEL_LOG_WARN:
                        Log.w(tag, String.format("%-60s %s", getFileLineMethod(), content));
                        break;
                    case LEVEL_LOG_ERROR:
                        Log.e(tag, String.format("%-60s %s", getFileLineMethod(), content));
                        break;
                    default:
                        Log.d(tag, String.format("%-60s %s", getFileLineMethod(),content));
                        break;
                }
            }
        }
    }

    /**
     * Cuts a string into consecutive chunks of the given length. For example, 25000 characters
     * becomes 10000, 10000 and 5000. A string of exactly 10000 characters stays one chunk, because
     * the loop's first check takes the rest.
     */
    private static List<String> split(String str, int length) {
        List<String> list = new ArrayList<>();
        if (str.length() < length) {
            list.add(str);
        } else {
            int begin = 0;
            while (begin < str.length()) {
                if (begin + length >= str.length()) {
                    list.add(str.substring(begin, str.length()));
                    break;
                }
                list.add(str.substring(begin, begin + length));
                begin = begin + length;
            }
        }
        return list;
    }

    @Override
    public void d(String tag, String msg) {
        out(LEVEL_LOG_DEBUG, tag, msg, true);
    }

    @Override
    public void e(String tag, String msg) {
        out(LEVEL_LOG_ERROR, tag, msg, true);
    }

    @Override
    public void i(String tag, String msg) {
        out(LEVEL_LOG_INFO, tag, msg, true);
    }

    @Override
    public void w(String tag, String msg) {
        out(LEVEL_LOG_WARN, tag, msg, true);
    }

    @Override
    public void e(String tag, Throwable tr) {
        // A null throwable throws NullPointerException. Only the frames are logged, one call to
        // out per frame.
        StackTraceElement[] elements = tr.getStackTrace();
        for (StackTraceElement e : elements) {
            out(LEVEL_LOG_ERROR, tag, "\t" + e.toString(), true);
        }
    }

    @Override
    public void w(String tag, Throwable tr) {
        StackTraceElement[] elements = tr.getStackTrace();
        for (StackTraceElement e : elements) {
            out(LEVEL_LOG_WARN, tag, "\t" + e.toString(), true);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // Passing false means the message itself is never written, so only the stack frames
        // appear.
        out(LEVEL_LOG_ERROR, tag, msg, false);
        StackTraceElement[] elements = tr.getStackTrace();
        for (StackTraceElement e : elements) {
            out(LEVEL_LOG_ERROR, tag, "\t" + e.toString(), true);
        }
    }
}
