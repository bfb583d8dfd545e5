/*
 * Reports a page-show log event for the collection fragment each time the shared visibility helper
 * reports that the page has become visible. The listener is registered on bind and removed on
 * unbind. The helper reference is kept so that removal happens on the same instance the listener
 * was added to.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class NovelCollectDetailShowPresenter extends NovelCollectDetailBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;

    /**
     * Only onPageVisible is overridden, so becoming invisible logs nothing.
     */
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mPageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
}
