/*
 * Carries the one-key login page's fragment and login manager to its presenters as their shared
 * caller context.
 */
package com.kwai.theater.component.login.onKey.mvp;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;

/**
 * 一键登录上下文
 */
public class OneKeyLoginCallerContext {
    public BaseKSFragment mFragment;
    public LoginManager mLoginManager;
}
