/*
 * Reacts to login events by clearing a runtime account-binding flag in AppEnv after a successful
 * login; failed logins and logouts change nothing.
 */
package com.kwai.theater.component.welfare.page.presenter;

import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.AppEnv;

import org.jetbrains.annotations.Nullable;

public final class WelfareLoginPresenter$mLoginListener$1 implements LoginManager.OnLoginListener {

    @Override
    public void onLoginSuccess() {
        // Set to false on every successful login, including repeated ones.
        AppEnv.boundKwaiAccountDuringRuntime = false;
    }

    @Override
    public void onLoginFailure(@Nullable String str) {
    }

    @Override
    public void onLogout() {
    }
}
