/*
 * Base for the search suggestion presenters. On bind it casts the caller context to
 * SearchSugCallerContext and caches it, along with its page listener and page config, in public
 * fields that subclasses read after calling super.onBind().
 */
package com.kwai.theater.component.search.sug.presenter;

import androidx.annotation.CallSuper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageParam;
import com.kwai.theater.component.search.sug.model.SearchSugCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SearchSugBasePresenter extends Presenter {
    /**
     * Null until onBind runs, so subclasses may touch it only from onBind onward.
     */
    public SearchSugCallerContext mCallerContext;
    public SearchSugPageParam mPageConfig;
    public SearchSugPageListener mSearchSugPageListener;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchSugBasePresenter.class, "1")) {
            super.onBind();
            SearchSugCallerContext searchSugCallerContext = (SearchSugCallerContext) getCallerContext();
            this.mCallerContext = searchSugCallerContext;
            // The listener is copied at bind time. Code that reads
            // mCallerContext.mSearchSugPageListener directly sees a later change to that field,
            // while code using this copy does not.
            this.mSearchSugPageListener = searchSugCallerContext.mSearchSugPageListener;
            this.mPageConfig = searchSugCallerContext.mPageConfig;
        }
    }
}
