/*
 * While bound, listens for login events and clears AppEnv.boundKwaiAccountDuringRuntime each time
 * a login succeeds; failures and logouts are ignored. The listener is registered with the
 * LoginManager singleton in onBind and unregistered in onUnbind, so each bind must be matched by
 * an unbind.
 */
package com.kwai.theater.component.welfare.page.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.page.mvp.WelfareBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.AppEnv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelfareLoginPresenter extends WelfareBasePresenter {

    @NotNull
    private LoginManager.OnLoginListener mLoginListener;

    public WelfareLoginPresenter() {
        if (PatchProxy.applyVoid(this, WelfareLoginPresenter.class, "1")) {
            return;
        }
        mLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginFailure(@Nullable String str) {

            }

            @Override
            public void onLoginSuccess() {
                // Reset on every successful login that happens while this presenter is bound.
                AppEnv.boundKwaiAccountDuringRuntime = false;
            }

            @Override
            public void onLogout() {
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, WelfareLoginPresenter.class, "2")) {
            return;
        }
        super.onBind();
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, WelfareLoginPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
    }

    /**
     * Returns the same listener instance that is registered in onBind.
     */
    @NotNull
    public final LoginManager.OnLoginListener getMLoginListener() {
        return mLoginListener;
    }
}
