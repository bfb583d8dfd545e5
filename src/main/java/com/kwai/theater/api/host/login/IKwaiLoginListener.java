package com.kwai.theater.api.host.login;

/**
 * Implemented in KwaiLoginPresenter, LoginGuidePopup, LoginManager, LoginPresenter.
 */
public interface IKwaiLoginListener {
    void onLoginCancel();

    void onLoginFailed(Throwable e);

    void onLoginFailed(String errorCode, int notSupportType, String extraMsg);

    void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson);
}
