/*
 * Plain data holder for the one-key login screen; OnKeyPresenter reads its reportData to log the
 * page show.
 */
package com.kwai.theater.component.login.onKey.mvp;

import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.core.AccountManager;

public class OnKeyModel {
    public AccountManager ownerView;

    public AdResult reportData;
}
