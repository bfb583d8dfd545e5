package com.velbeno.passport;

/**
 * The answer of {@link PassportManager#processTokenExpired}: whether the token was refreshed (and
 * its new service token), or why the refresh failed.
 */
public interface TokenRefreshListener {
    void onSuccess(boolean refreshed, String serviceToken);

    void onFailed(Throwable throwable);
}
