package com.kwai.theater.api.host.login;

/**
 * Implemented in KwaiLoginPresenter, LoginGuidePopup, LoginPresenter, OneKeyLoginPopup.
 */
public interface IAuthThirdLoginListener {
    void onAuthFailed(String stringParams, Throwable e);

    void onLoginFailed(String stringParams, Throwable e);

    void onLoginSuccess(String stringParams);
}
