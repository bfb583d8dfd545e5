/*
 * Logs a page-show event for the host fragment each time the history novel page becomes visible.
 * It registers a listener on the fragment's page-visibility helper in onBind and removes it in
 * onUnbind. When the caller context has no helper, onBind returns early and nothing is logged.
 */
package com.kwai.theater.component.history.novel.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class HistoryNovelDetailShowPresenter extends HistoryNovelDetailBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;

    private final PageVisibleListener mPageVisibleListener =
            new PageVisibleListenerAdapter() {
                @Override
                public void onPageVisible() {
                    ConanLogReporter.logPageShowEvent(
                            ((RecyclerViewCallerContext) mCallerContext).mFragment);
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The helper is kept in a field so onUnbind removes the listener from the same helper it
        // was added to.
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        if (mPageVisibleHelper == null) {
            return;
        }

        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The null check mirrors the early return in onBind, where no listener was registered.
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
