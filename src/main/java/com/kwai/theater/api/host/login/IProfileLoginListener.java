package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface IProfileLoginListener {
    void onFailed(Throwable e);

    void onProfileSuccess(String nickName, String avatarUrl);
}
