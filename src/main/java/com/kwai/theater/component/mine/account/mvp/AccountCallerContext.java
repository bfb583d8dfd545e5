package com.kwai.theater.component.mine.account.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

/**
 * Shared state of the account and security presenters (AccountPresenter, AccountShowPresenter):
 * the page's fragment and its page-visible helper, and whether the user left for the account
 * deletion page (on the way back a logged-out user is sent to login).
 */
public class AccountCallerContext extends CallerContext {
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
