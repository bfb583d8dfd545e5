/*
 * Reports a page show event for the panel fragment every time the fragment becomes visible, not
 * only on first show. It registers a visibility listener on the caller context's fragment
 * visibility helper when bound and removes it when unbound.
 */
package com.kwai.theater.component.panel.gridselection.presenter;

import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

/**
 * 滑动剧场剧集面板展示-埋点上报
 */
public class EpisodeSelectionPanelShowPresenter extends SelectionBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;

    private boolean isFirstCreated;

    @Override
    public void onBind() {
        super.onBind();
        // The cast to the parent caller context type gives access to the visibility helper field
        // it declares.
        RecyclerViewCallerContext callerContext = (RecyclerViewCallerContext) mCallerContext;
        mPageVisibleHelper = callerContext.mFragmentPageVisibleHelper;
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    private final PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            if (!isFirstCreated) {
                isFirstCreated = true;
            }
            logShow();
        }
    };

    private void logShow() {
        RecyclerViewCallerContext recyclerViewCallerContext =
                (RecyclerViewCallerContext) mCallerContext;
        // The event is logged with whatever fragment the caller context holds at the moment of
        // each show.
        ConanLogReporter.logPageShowEvent(recyclerViewCallerContext.mFragment);
    }
}
