/*
 * Base presenter for the search home page. When bound, it copies the shared context and that
 * context's page stack and page parameter into fields that subclasses use.
 */
package com.kwai.theater.component.search.home.mvp;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SearchHomePresenter extends Presenter {
    public SearchHomeContext context;
    public SearchHomePageParam pageParam;
    public SearchHomePageStack controller;

    /**
     * Subclasses overriding onBind must call super first so these fields are set. The cast throws
     * ClassCastException if the caller context is not a SearchHomeContext.
     */
    @Override
    @CallSuper
    public void onBind() {
        super.onBind();
        context = (SearchHomeContext) getCallerContext();
        controller = context.controller;
        pageParam = context.pageParam;
    }
}
