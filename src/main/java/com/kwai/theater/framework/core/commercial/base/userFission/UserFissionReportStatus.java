/*
 * String codes for UserFissionReportMsg.setStatus. The token check is reported in three parallel
 * sets: the plain check (1 to 3), after privacy agreement (11, 12, plus 10 for failure without it)
 * and after login (14 to 16). Codes 4 to 9 cover the two dialogs, and 13 means empty dialog info.
 */
package com.kwai.theater.framework.core.commercial.base.userFission;

public interface UserFissionReportStatus {
    String CHECK_TOKEN_FAIL = "3";
    String CHECK_TOKEN_FAIL_AFTER_LOGIN = "16";
    String CHECK_TOKEN_FAIL_NO_USER_PRIVACY = "10";
    String CHECK_TOKEN_SUCCESS = "2";
    String CHECK_TOKEN_SUCCESS_AFTER_LOGIN = "15";
    String CHECK_TOKEN_SUCCESS_AFTER_USER_PRIVACY_AGREE = "12";
    String DIALOG_INFO_EMPTY = "13";
    String START_CHECK_TOKEN = "1";
    String START_CHECK_TOKEN_AFTER_LOGIN = "14";
    String START_CHECK_TOKEN_AFTER_USER_PRIVACY_AGREE = "11";
    String START_SHOW_USER_ASSISTANCE_DIALOG = "7";
    String START_USER_FISSION = "4";
    String USER_ASSISTANCE_DIALOG_SHOW_FAIL = "9";
    String USER_ASSISTANCE_DIALOG_SHOW_SUCCESS = "8";
    String USER_FISSION_DIALOG_SHOW_FAIL = "6";
    String USER_FISSION_DIALOG_SHOW_SUCCESS = "5";
}
