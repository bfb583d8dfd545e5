package com.kwai.theater.component.search.result.presenter;

import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

/**
 * Hands the back key on the result page to the page's listener, which tells whether it took it
 * (as the suggestion page's SearchSugBackPresenter does).
 */
public class SearchResultBackPresenter extends SearchResultBasePresenter {
    private final BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            return mPageListener != null && mPageListener.handleOnBackPressed();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mFragment.addBackPressable(mBackPressable);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
    }
}
