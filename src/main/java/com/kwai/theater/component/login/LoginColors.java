package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Colors of the login pages, by the names their callers use.
 */
public final class LoginColors {
    public static final int agreementTextDark = R.color.agreement_text_dark;
    public static final int protocolHighlight = R.color.protocol_highlight;
    public static final int protocolText = R.color.protocol_text;

    private LoginColors() {
    }
}
