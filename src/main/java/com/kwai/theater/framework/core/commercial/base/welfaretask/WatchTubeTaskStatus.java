/*
 * String codes for WatchTubeReportMsg.setStatus, not for its int taskStatus field. Codes 6 and 7
 * both concern 30 seconds of watching; 6 is the report of it.
 */
package com.kwai.theater.framework.core.commercial.base.welfaretask;

public interface WatchTubeTaskStatus {
    String CANCEL_REWARD_DIALOG = "5";
    String CLOSE_REWARD_DIALOG = "4";
    String GOTO_WATCH_REWARD_AD = "3";
    String GOTO_WATCH_TUBE = "2";
    String PAUSE_COUNT_DOWN_TIMER_NOT_LOGGED_IN = "8";
    String PAUSE_COUNT_DOWN_TIMER_REPEAT_VIEWING = "9";
    String REPORT_WATCH_TUBE_30_SECONDS = "6";
    String SHOW_REWARD_DIALOG = "1";
    String WATCH_TUBE_30_SECONDS = "7";
}
