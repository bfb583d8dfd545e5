/*
 * Login result callback whose failure carries a LoginErrorCode, with both a code and a message.
 */
package com.kwai.theater.component.api.login;

public interface LoginResultListener {
    // 登录成功
    void onSuccess();
    // 登录失败
    void onFailure(LoginErrorCode errorCode);
}
