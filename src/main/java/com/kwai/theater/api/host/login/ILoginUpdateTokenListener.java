package com.kwai.theater.api.host.login;

/**
 * Implemented in LoginManager.
 */
public interface ILoginUpdateTokenListener {
    void onFailed(Throwable e);

    void onSuccess(String passToken);
}
