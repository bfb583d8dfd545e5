/*
 * Abstract LoginStateListener with empty success, failure and logout handlers, so subclasses
 * override only the events they need.
 */
package com.kwai.theater.component.api.login;

import com.kwai.theater.framework.core.LoginManager;

public abstract class LoginStateAdapter implements LoginManager.LoginStateListener {
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailure(String error) {

    }

    @Override
    public void onLogout() {

    }
}
