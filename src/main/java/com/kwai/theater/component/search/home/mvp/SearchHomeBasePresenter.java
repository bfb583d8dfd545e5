/*
 * Gives every search-home presenter typed shortcuts to the shared page state. On bind it casts the
 * generic caller context to SearchHomeCallerContext and copies out its page stack and page config,
 * so subclasses can use these fields once super.onBind() has run.
 */
package com.kwai.theater.component.search.home.mvp;

import androidx.annotation.CallSuper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SearchHomeBasePresenter extends Presenter {
    public SearchHomeCallerContext mCallerContext;

    public SearchHomePageStack mPageStack;

    public SearchHomePageParam mPageConfig;

    /**
     * Subclasses must call this first, because mPageStack and mPageConfig stay null until it has
     * run.
     */
    @CallSuper
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchHomeBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The cast throws ClassCastException if the presenter is bound with any other caller
        // context type.
        mCallerContext = (SearchHomeCallerContext) getCallerContext();
        mPageStack = mCallerContext.mPageStack;
        mPageConfig = mCallerContext.mPageConfig;
    }
}
