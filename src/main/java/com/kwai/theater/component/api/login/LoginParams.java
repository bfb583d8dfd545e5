/*
 * Login options built by chaining setters after obtain(): a result listener plus autoLogin and
 * showDialog flags, both false unless set.
 */
package com.kwai.theater.component.api.login;

public class LoginParams {
    /**
     * Stays null unless setCallback is called.
     */
    public LoginResultListener callback;
    public boolean autoLogin;
    public boolean showDialog;

    public static LoginParams obtain() {
        return new LoginParams();
    }

    public LoginParams setCallback(final LoginResultListener callback) {
        this.callback = callback;
        return this;
    }

    public LoginParams setAutoLogin(final boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    public LoginParams setShowDialog(final boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }
}
