package com.kwai.theater.component.mine.teenagemode;

import com.kwai.theater.framework.core.mvp.CallerContext;

/**
 * What TeenagePwdSetPresenter is bound with: whether the page checks the password that is set
 * (leaving teenage mode) or sets a new one (entering it).
 */
public class TeenagePwdSetCallerContext extends CallerContext {
    public boolean isCheckPwd;
}
