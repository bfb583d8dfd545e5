package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Icons of the login pages, by the names their callers use.
 */
public final class LoginIcons {
    public static final int CHECKBOX_CHECKED = R.drawable.checkbox_checked;
    public static final int CHECKBOX_CHECKED_ALT = R.drawable.checkbox_checked_alt;
    public static final int CHECKBOX_UNCHECKED = R.drawable.checkbox_unchecked;
    public static final int CHECKBOX_UNCHECKED_ALT = R.drawable.checkbox_unchecked_alt;
    public static final int agreeChecked = R.drawable.agree_checked;
    public static final int agreeCheckedDark = R.drawable.agree_checked_dark;
    public static final int agreeUnchecked = R.drawable.agree_unchecked;
    public static final int agreeUncheckedDark = R.drawable.agree_unchecked_dark;
    public static final int checkboxChecked = R.drawable.checkbox_checked;
    public static final int checkboxCheckedDark = R.drawable.checkbox_checked_dark;
    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;
    public static final int checkboxUncheckedDark = R.drawable.checkbox_unchecked_dark;
    public static final int checkedDark = R.drawable.checked_dark;
    public static final int checkedLight = R.drawable.checked_light;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int kuaishouIcon = R.drawable.kuaishou_icon;
    public static final int phoneIcon = R.drawable.phone_icon;
    public static final int phoneLoginIcon = R.drawable.phone_login_icon;
    public static final int qqIcon = R.drawable.qq_icon;
    public static final int uncheckedDark = R.drawable.unchecked_dark;
    public static final int uncheckedLight = R.drawable.unchecked_light;
    public static final int wechatIcon = R.drawable.wechat_icon;

    private LoginIcons() {
    }
}
