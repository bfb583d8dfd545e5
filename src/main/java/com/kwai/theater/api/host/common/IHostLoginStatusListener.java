package com.kwai.theater.api.host.common;

/**
 * Implemented in LoginStatusModule.
 */
public interface IHostLoginStatusListener {
    void onLoginFailure(String s);

    void onLoginSuccess();

    void onLogout();
}
