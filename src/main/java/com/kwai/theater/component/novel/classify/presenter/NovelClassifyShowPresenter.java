/*
 * Logs a page-show event for the classify fragment each time its page becomes visible. It does
 * this by registering a listener with the fragment's visibility helper in onBind and removing it
 * in onUnbind. The null check lets an unbind that had no earlier bind pass quietly.
 */
package com.kwai.theater.component.novel.classify.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class NovelClassifyShowPresenter extends NovelClassifyBasePresenter {

    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * One listener instance is kept so that the object given to registerListener is the same one
     * that unRegisterListener removes.
     */
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            // Assumes the caller context is a RecyclerViewCallerContext, because only that type
            // exposes the fragment to log.
            ConanLogReporter.logPageShowEvent(
                    ((RecyclerViewCallerContext) mCallerContext).mFragment
            );
        }

        @Override
        public void onPageInvisible() {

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
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
