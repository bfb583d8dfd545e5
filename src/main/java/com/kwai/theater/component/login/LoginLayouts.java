package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Layouts of the login pages, by the names their callers use.
 */
public final class LoginLayouts {
    public static final int darkLayout = R.layout.dark_layout;
    public static final int lightLayout = R.layout.light_layout;
    public static final int oneKeyLoginPopup = R.layout.one_key_login_popup;
    public static final int oneKeyLoginPopupDark = R.layout.one_key_login_popup_dark;

    private LoginLayouts() {
    }
}
