package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Layouts of the login pages, by the names their callers use.
 */
public final class LoginLayoutIds {
    public static final int LOGIN_GUIDE = R.layout.login_guide;
    public static final int LOGIN_GUIDE_ALT = R.layout.login_guide_alt;

    private LoginLayoutIds() {
    }
}
