/*
 * Login listener whose only effect is clearing SdkVersion.needLogin after a successful login;
 * failure and logout do nothing.
 */
package com.kwai.theater.component.welfare.page.presenter;

import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.SdkVersion;

import org.jetbrains.annotations.Nullable;

public final class WelfareLoginListener implements LoginManager.LoginStateListener{
    @Override
    public void onLoginSuccess() {
        // The flag is not set back on logout.
        SdkVersion.needLogin = false;

    }

    @Override
    public void onLoginFailure(@Nullable String s) {

    }

    @Override
    public void onLogout() {

    }
}
