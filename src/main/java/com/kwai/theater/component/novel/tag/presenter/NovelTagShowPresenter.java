/*
 * Reports a page-show event for the caller's fragment each time its FragmentPageVisibleHelper
 * signals that the page became visible, while ignoring invisibility. The listener is registered in
 * onBind and removed in onUnbind, where the null check covers an unbind that had no prior bind.
 */
package com.kwai.theater.component.novel.tag.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class NovelTagShowPresenter extends NovelTagBasePresenter {

    public FragmentPageVisibleHelper visibleTracker;

    public final PageVisibleListener visibilityCallback = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            ConanReporter.reportPageShow(mCallerContext.mFragment);
        }

        @Override
        public void onPageInvisible() {

        }
    };

    @Override
    public void onBind() {
        super.onBind();

        visibleTracker = mCallerContext.mFragmentPageVisibleHelper;
        visibleTracker.registerListener(visibilityCallback);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibleTracker != null) {
            visibleTracker.unRegisterListener(visibilityCallback);
        }
    }

}
