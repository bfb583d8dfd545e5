package com.kwai.theater.component.base.auth;

import android.app.Activity;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

/**
 * Starts the Kwai authorization that a Kwai bind asks for when it fails with the code that means
 * the account is not authorized yet: the login component's auth guide, which checks the status
 * and shows the auth dialog to a user who has not authorized.
 */
public class KwaiAuthHelper {

    public void startAuth(Activity activity) {
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null && activity != null) {
            loginComponent.showKwaiAuthDialog(activity);
        }
    }
}
