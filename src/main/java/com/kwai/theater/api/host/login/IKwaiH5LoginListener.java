package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface IKwaiH5LoginListener {
    void onLoginCancel();

    void onLoginFailed(Throwable e);

    void onLoginFailed(String errorCode, int type, String extraMsg);

    void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson);
}
