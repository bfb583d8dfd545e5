package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface IPhoneLoginListener {
    void onFailed(Throwable throwable);

    void onLoginSuccess(String passToken, String serviceToken, String userID);

    void onProfileSuccess(String nickName, String avatarUrl);
}
