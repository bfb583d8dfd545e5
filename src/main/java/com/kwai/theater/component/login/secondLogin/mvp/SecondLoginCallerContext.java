/*
 * Plain holder handed to the login presenters at bind: the hosting fragment and the LoginManager
 * it uses.
 */
package com.kwai.theater.component.login.secondLogin.mvp;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;

public class SecondLoginCallerContext {

    public BaseKSFragment mFragment;
    public LoginManager mLoginManager;
}
