package com.kwai.theater.component.search.result.mvp;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.result.SearchResultPageParam;

/**
 * Base of the search result page's presenters: onBind reads the page's context, its param and its
 * listener, for the subclasses to use after super.onBind().
 */
public class SearchResultBasePresenter extends RecyclerViewBasePresenter<DetailInfo, SearchResultCallerContext> {
    public SearchResultCallerContext mCallerContext;
    public SearchResultPageParam mPageParam;
    public SearchResultPageListener mPageListener;

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
        mPageParam = mCallerContext.mPageParam;
        mPageListener = mCallerContext.mSearchResultPageListener;
    }
}
