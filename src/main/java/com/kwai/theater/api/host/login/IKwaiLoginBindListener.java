package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface IKwaiLoginBindListener {
    void onFailed(Throwable e);

    void onFailed(int authType, String extraMsg);

    void onSuccess();
}
