/*
 * Plain holder that passes the hosting fragment, the login manager and a third-party login model
 * to presenters. It has no logic of its own.
 */
package com.kwai.theater.component.login.mvp;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.event.ThirdLoginModel;

public class LoginCallerContext {
    public BaseKSFragment mFragment;
    public LoginManager mLoginManager;
    public ThirdLoginModel mParam;
}
