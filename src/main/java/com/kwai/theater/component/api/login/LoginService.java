/*
 * Component for login: it reports whether login is enabled and whether the user is logged in,
 * prepares with a Context, runs quick-account login or binding through callbacks, opens login
 * pages, and logs out.
 */
package com.kwai.theater.component.api.login;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.framework.core.components.Component;

public interface LoginService extends Component {
    boolean isLoginEnabled();

    void prepare(Context context);

    void loginByQuickAccount(Activity activity, LoginCallback loginCallback);

    void bindQuickAccount(Activity activity, BindCallback bindCallback);

    boolean isLoggedIn();

    void launchLoginPage(Activity activity);

    void showLoginPage(Activity activity, boolean isFullScreen);

    void logout();
}
