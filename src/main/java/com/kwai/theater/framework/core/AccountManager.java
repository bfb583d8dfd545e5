package com.kwai.theater.framework.core;

import com.kwai.theater.api.host.login.IUnbindKwaiListener;

/**
 * {@link LoginManager}'s account state and login listeners under the names that the welfare,
 * novel and mine screens use.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * A login listener: told when the user signs in; signing in failed and signing out are optional.
     */
    public interface LoginListener extends LoginManager.OnLoginListener {
        @Override
        default void onLoginFailure(String errMsg) {
        }

        @Override
        default void onLogout() {
        }
    }

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    public String getUserID() {
        return LoginManager.getInstance().getUserID();
    }

    public void addLoginListener(LoginListener listener) {
        LoginManager.getInstance().registerLoginListener(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        LoginManager.getInstance().unregisterLoginListener(listener);
    }

    public void logout() {
        LoginManager.getInstance().logout();
    }

    public void unbindKwai(IUnbindKwaiListener listener) {
        LoginManager.getInstance().doKwaiUnbind(listener);
    }
}
