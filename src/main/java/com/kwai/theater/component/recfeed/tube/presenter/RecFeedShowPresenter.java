/*
 * Logs a page-show event through ConanLogReporter each time the feed fragment becomes visible. It
 * does this through a listener registered on the fragment's page-visibility helper from the caller
 * context. If the helper is absent, nothing is registered.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class RecFeedShowPresenter extends RecFeedBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public RecFeedShowPresenter() {
        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                // Runs on every visibility gain, so returning to the page logs it again.
                ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
            }

            @Override
            public void onPageInvisible() {

            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        // Without a helper the listener is never registered; onUnbind checks the same field, so
        // nothing is unregistered either.
        if (null == mPageVisibleHelper) {
            return;
        }
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (null != mPageVisibleHelper) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
