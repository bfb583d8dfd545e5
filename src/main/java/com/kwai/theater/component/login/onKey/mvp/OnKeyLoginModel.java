/*
 * Holds the page fragment and login manager that the one-key login presenters read.
 */
package com.kwai.theater.component.login.onKey.mvp;

import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.LoginManager;

public class OnKeyLoginModel {

    public BaseFragment pageInfo;

    public LoginManager loginManager;
}
