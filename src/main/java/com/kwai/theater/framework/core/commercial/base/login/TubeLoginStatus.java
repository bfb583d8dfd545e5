/*
 * String codes for login steps 1 to 5, where a failure appends 1 to its step digit; for example,
 * 31 is a failed verify. Codes 61, 71 and 81 mark failed phone and one-key logins and a cancelled
 * login.
 */
package com.kwai.theater.framework.core.commercial.base.login;

public interface TubeLoginStatus {
    String LOGIN_REQUEST_TASK_START = "1";
    String LOGIN_AUTH_SUCCESS = "2";
    String LOGIN_AUTH_FAILED = "21";
    String LOGIN_VERIFY_SUCCESS = "3";
    String LOGIN_VERIFY_FAILED = "31";
    String LOGIN_TASK_FINISH = "4";
    String LOGIN_TASKING_FAILED = "41";
    String LOGIN_BIND_SUCCESS = "5";
    String LOGIN_BIND_FAILED = "51";
    String PHONE_LOGIN_FAILED = "61";
    String PHONE_ONE_KEY_LOGIN_FAILED = "71";
    String CANCEL_LOGIN = "81";
}
