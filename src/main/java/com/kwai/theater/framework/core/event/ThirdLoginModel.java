package com.kwai.theater.framework.core.event;

import com.kwai.theater.api.component.login.sso.model.ThirdLoginInfo;

/**
 * The result of a third-party or one-key sign-in as the login screens hand it on (parsed from the
 * bridge's JSON, carried in the phone-login intent): the host's {@link ThirdLoginInfo}, whose
 * fields and JSON names it keeps.
 */
public class ThirdLoginModel extends ThirdLoginInfo {
    private static final long serialVersionUID = 1L;
}
