/*
 * Reports a page-show event through ConanLogReporter each time the ranking fragment becomes
 * visible. On bind it registers a listener on the visibility helper shared through the caller
 * context, and on unbind it removes it.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class NovelRankShowPresenter extends NovelRankingBasePresenter {

    private FragmentPageVisibleHelper mPageVisibleHelper;
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
        }

        @Override
        public void onPageInvisible() {

        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // 埋点
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        // The caller context must set mFragmentPageVisibleHelper before bind, since it is used
        // here without a null check.
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The null check covers an unbind that runs without a matching bind.
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
