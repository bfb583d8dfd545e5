/*
 * Logs a page-show event each time the novel download detail fragment becomes visible. onBind
 * registers a listener on the visibility helper from the caller context, and onUnbind removes it
 * from that same helper, so onBind must come first.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class NovelDownloadDetailShowPresenter extends NovelDownloadDetailBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;

    private final PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            // The cast requires the caller context to be a RecyclerViewCallerContext; any other
            // type throws ClassCastException here.
            ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) mCallerContext).mFragment);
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
}
