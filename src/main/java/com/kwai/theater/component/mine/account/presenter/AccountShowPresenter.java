/*
 * Reports a page-show event each time the account fragment becomes visible. It registers a
 * listener with the fragment's visibility helper from the shared AccountCallerContext on bind and
 * removes it on unbind; nothing is registered when the context holds no helper.
 */
package com.kwai.theater.component.mine.account.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.account.mvp.AccountCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class AccountShowPresenter extends Presenter {
    private AccountCallerContext mCallerContext;
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * One instance per presenter, so the same listener is registered and removed; it reads
     * mCallerContext at callback time, which onBind sets.
     */
    private PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (AccountCallerContext) getCallerContext();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.registerListener(mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Uses the helper saved in onBind, so the listener is removed from the same helper it was
        // added to.
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
