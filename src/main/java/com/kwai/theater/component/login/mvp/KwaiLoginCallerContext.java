/*
 * Plain holder that passes the hosting fragment and the login manager to presenters. It has no
 * logic of its own.
 */
package com.kwai.theater.component.login.mvp;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;

public class KwaiLoginCallerContext {
    public BaseKSFragment mFragment;
    public LoginManager mLoginManager;
}
