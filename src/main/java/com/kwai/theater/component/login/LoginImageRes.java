package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Images of the login pages, by the names their callers use.
 */
public final class LoginImageRes {
    public static final int agreementChecked = R.drawable.agreement_checked;
    public static final int agreementUnchecked = R.drawable.agreement_unchecked;

    private LoginImageRes() {
    }
}
