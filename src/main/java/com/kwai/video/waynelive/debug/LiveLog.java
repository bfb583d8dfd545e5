/*
 * Sends tagged log lines through a swappable sink that defaults to android.util.Log, with
 * TAG_PREFIX put before every tag. Info and debug messages longer than MAX_CHUNK_LENGTH are
 * trimmed and cut by splitMessage into pieces, each logged under the same tag, while errors always
 * go out whole.
 */
package com.kwai.video.waynelive.debug;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 扩大的日志类
 */
public class LiveLog {

    public static String TAG_PREFIX = "[WayneLog]Live ";
    /**
     * Serves both as the length above which info and debug messages are split and as the size of
     * each piece.
     */
    public static int MAX_CHUNK_LENGTH = 4000;

    public interface LogSink {
        void info(String tag, String msg);

        void debug(String tag, String msg);

        void error(String tag, String msg);
    }

    /**
     * Volatile so a sink installed through setSink on one thread is seen by logging on other
     * threads; the default sink turns a null message into an empty string.
     */
    public static volatile LogSink sLogger = new LogSink() {
        @Override
        public void info(String tag, String msg) {
            Log.i(tag, (msg == null) ? "" : msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, (msg == null) ? "" : msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, (msg == null) ? "" : msg);
        }
    };

    public static List<String> splitMessage(String message) {
        List<String> result = new ArrayList<>();
        // Trimming comes before cutting, so 9000 characters give pieces of 4000, 4000 and 1000,
        // and a message of only whitespace gives an empty list and no log line at all.
        String trimmed = message.trim();
        int start = 0;
        // 按最大长度依次截取去除首尾空白后的字符串
        while (start < trimmed.length()) {
            String segment;
            if (trimmed.length() <= start + MAX_CHUNK_LENGTH) {
                segment = trimmed.substring(start);
            } else {
                segment = trimmed.substring(start, start + MAX_CHUNK_LENGTH);
            }
            start += MAX_CHUNK_LENGTH;
            result.add(segment);
        }

        return result;
    }

    public static void logDebug(String triggerFrom, String msg) {
        if (msg != null && msg.length() > MAX_CHUNK_LENGTH) {
            printDebugChunks(triggerFrom, splitMessage(msg));
        } else {
            sLogger.debug(TAG_PREFIX + triggerFrom, msg);
        }
    }

    public static void printDebugChunks(String triggerFrom, List<String> listChunks) {
        for (String chunk : listChunks) {
            sLogger.debug(TAG_PREFIX + triggerFrom, chunk);
        }
    }

    public static void logError(String triggerFrom, String msg) {
        sLogger.error(TAG_PREFIX + triggerFrom, msg);
    }

    public static void logInfo(String triggerFrom, String msg) {
        if (msg != null && msg.length() > MAX_CHUNK_LENGTH) {
            printInfoChunks(triggerFrom, splitMessage(msg));
        } else {
            sLogger.info(TAG_PREFIX + triggerFrom, msg);
        }
    }

    public static void printInfoChunks(String triggerFrom, List<String> listChunks) {
        for (String chunk : listChunks) {
            sLogger.info(TAG_PREFIX + triggerFrom, chunk);
        }
    }

    public static void setSink(LogSink logger) {
        sLogger = logger;
    }
}
