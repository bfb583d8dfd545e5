/*
 * Status codes for the new-user task flow. They are held as numeric strings rather than ints, so
 * callers must compare them with equals, not ==. By value they group into stages: 1–4 starting and
 * requesting the task, 5–8 the task dialog, 9–12 the withdraw dialog, 13–15 the withdraw outcome,
 * 17–18 reporting task finish, and 19–23 failures to show dialogs or parse data. The constants are
 * listed alphabetically, not in code order.
 */
package com.kwai.theater.framework.core.commercial.base.newuser;

public interface TubeNewUserStatus {
    public static final String NEW_USER_TASK_DIALOG_CLICK_CANCEL_BUTTON = "8";
    public static final String NEW_USER_TASK_DIALOG_CLICK_CLOSE_BUTTON = "7";
    public static final String NEW_USER_TASK_DIALOG_CLICK_OPEN_BUTTON = "6";
    public static final String NEW_USER_TASK_DIALOG_SHOW = "5";
    public static final String NEW_USER_TASK_DIALOG_SHOW_FAILURE = "19";
    public static final String NEW_USER_TASK_NO_WITHDRAW_DIALOG_DATA = "22";
    public static final String NEW_USER_TASK_REQUEST = "2";
    public static final String NEW_USER_TASK_REQUEST_FAILED = "4";
    public static final String NEW_USER_TASK_REQUEST_SUCCESS = "3";
    public static final String NEW_USER_TASK_START = "1";
    public static final String NEW_USER_TASK_START_REPORT_TASK_FINISH_FAILED = "18";
    public static final String NEW_USER_TASK_START_REPORT_TASK_FINISH_SUCCESS = "17";
    public static final String NEW_USER_TASK_TK_PARSE_DATA_ERROR = "20";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_CLICK_CANCEL_BUTTON = "12";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_CLICK_CLOSE_BUTTON = "11";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_CLICK_OPEN_BUTTON = "10";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_ID_ERROR = "23";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_SHOW = "9";
    public static final String NEW_USER_TASK_WITHDRAW_DIALOG_SHOW_FAILURE = "21";
    public static final String NEW_USER_WITHDRAW_CANCEL = "15";
    public static final String NEW_USER_WITHDRAW_FAILED = "14";
    public static final String NEW_USER_WITHDRAW_SUCCESS = "13";
}
