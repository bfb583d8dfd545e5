/*
 * String status codes for TubeSignInPopupReportMsg.setStatus. They run from the request result (1,
 * 2) through popup display (3 to 5), the sign-in itself (6 to 8) and the close click (9), and 10
 * marks a tk data parse error.
 */
package com.kwai.theater.framework.core.commercial.base.signin;

public interface TubeSignInStatus {
    String NEW_USER_SIGN_IN_CLICK_CLOSE_BUTTON = "9";
    String NEW_USER_SIGN_IN_POPUP_SHOW_FAILED = "4";
    String NEW_USER_SIGN_IN_POPUP_SHOW_START = "3";
    String NEW_USER_SIGN_IN_POPUP_SHOW_SUCCESS = "5";
    String NEW_USER_SIGN_IN_POPUP_SIGN_IN = "6";
    String NEW_USER_SIGN_IN_POPUP_SIGN_IN_FAILED = "8";
    String NEW_USER_SIGN_IN_POPUP_SIGN_IN_SUCCESS = "7";
    String NEW_USER_SIGN_IN_REQUEST_FAILED = "2";
    String NEW_USER_SIGN_IN_REQUEST_SUCCESS = "1";
    String SIGN_IN_TK_PARSE_DATA_ERROR = "10";
}
