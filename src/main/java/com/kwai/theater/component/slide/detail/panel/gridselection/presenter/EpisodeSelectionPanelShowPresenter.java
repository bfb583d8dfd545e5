/*
 * Reports a page-show event for the selection panel's fragment each time the shared visibility
 * helper reports the page as visible. The listener is registered on bind and removed on unbind, so
 * events are logged only while the presenter is bound.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

/**
 * 选集面板展示打点
 */
public class EpisodeSelectionPanelShowPresenter extends SelectionBasePresenter {

    private FragmentPageVisibleHelper mPageVisibleHelper;

    private boolean isFirstCreated;

    private PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            if (!isFirstCreated) {
                isFirstCreated = true;
            }
            // The event is logged on every visibility callback, including repeated ones after the
            // panel is hidden and shown again.
            logShow();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    private void logShow() {
        ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
    }

}
