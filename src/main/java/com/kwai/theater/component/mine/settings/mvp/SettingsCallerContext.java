package com.kwai.theater.component.mine.settings.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

/**
 * Shared state of the settings presenters (SettingsPresenter, SettingsShowPresenter): the page's
 * fragment and its page-visible helper, and whether the user left for the account deletion page
 * (on the way back a logged-out user is sent to login). The settings page's model,
 * {@link SettingsMvpHolder}, is one of these, so its presenters of both generations read it.
 */
public class SettingsCallerContext extends BaseModel {
    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public boolean fromUnregisterPage;

    @Override
    public void release() {
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
