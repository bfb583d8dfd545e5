package com.kwai.theater.framework.core.utils;

/**
 * Where the app marks that it started a request: the ad request ({@code AdRequest.onRequestStart})
 * marks each start with {@code true}. Nothing in the tree reads such a mark, so none is kept.
 */
public class CalendarReminderHelper {

    public static void markRequestStart(boolean isAdRequest) {
    }
}
