package com.velbeno.gifshow.util;

/**
 * Time texts for logs: a duration as hours, minutes and seconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * A duration in milliseconds as text, e.g. 3723000 as "1小时2分3秒"; leading zero units left out.
     */
    public static String getTimeText(long durationMs) {
        long seconds = Math.max(0, durationMs) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分");
        }
        return text.append(seconds % 60).append("秒").toString();
    }
}
