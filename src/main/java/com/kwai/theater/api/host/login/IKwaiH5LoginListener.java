package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface IKwaiH5LoginListener {
    void onLoginCancel();

    void onLoginFailed(Throwable e);

    void onLoginFailed(String state, int errorCode, String errorMessage);

    void onLoginSuccess(String passToken, String serviceToken, String userID, String snsProfileJson);
}
