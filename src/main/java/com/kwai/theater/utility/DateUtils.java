package com.kwai.theater.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day keys and time formatting in the device's time zone. */
public class DateUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentYearMonthDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        return getCurrentYearMonthDay();
    }

    public static String getToday() {
        return getCurrentYearMonthDay();
    }

    /** Today as yyyyMMdd, used as a key prefix. */
    public static String getTodayDate() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    public static String getDateString() {
        return getTodayDate();
    }

    public static boolean isSameDay(long time) {
        return format("yyyyMMdd", time).equals(getTodayDate());
    }

    /** Whole calendar days from today to the given time: negative for a past day. */
    public static int getDayDiff(long time) {
        return (int) ((startOfDay(time) - startOfDay(System.currentTimeMillis())) / DAY_MS);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A duration in milliseconds as mm:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(0, durationMs / 1000);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** When a novel was last read: today's time as HH:mm, else the date. */
    public static String formatNovelReadTime(long time) {
        return isSameDay(time) ? format("HH:mm", time) : format("yyyy-MM-dd", time);
    }

    /** A yyyy-MM-dd HH:mm:ss (or yyyy-MM-dd) time in milliseconds; 0 when it can't be read. */
    public static long parseTime(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }
}
