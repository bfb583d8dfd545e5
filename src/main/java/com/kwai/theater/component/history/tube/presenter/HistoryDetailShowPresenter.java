/*
 * Registers a page-visible listener with the fragment's visibility helper while bound, and logs a
 * page-show event for the fragment each time the page becomes visible.
 */
package com.kwai.theater.component.history.tube.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

/**
 * 页面可见时上报页面曝光
 */
public class HistoryDetailShowPresenter extends HistoryDetailBasePresenter {

    private FragmentPageVisibleHelper mPageVisibleHelper;

    private final PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) mCallerContext).mFragment);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The helper is read from the caller context at bind time and kept in a field, so onUnbind
        // unregisters from the same instance. When it is null, both registering and unregistering
        // are skipped.
        mPageVisibleHelper = ((RecyclerViewCallerContext) mCallerContext).mFragmentPageVisibleHelper;
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.registerListener(mPageVisibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }

}
