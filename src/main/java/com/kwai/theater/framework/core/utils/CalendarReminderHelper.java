package com.kwai.theater.framework.core.utils;

/**
 * Marks when the app last started a request: the ad request ({@code AdRequest.onRequestStart})
 * marks each start with {@code true}. Nothing in the tree reads the mark yet.
 */
public class CalendarReminderHelper {
    private static volatile long sLastAdRequestStartTime;

    public static void markRequestStart(boolean isAdRequest) {
        if (isAdRequest) {
            sLastAdRequestStartTime = System.currentTimeMillis();
        }
    }
}
