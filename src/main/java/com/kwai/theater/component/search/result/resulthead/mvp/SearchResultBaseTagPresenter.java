/*
 * Base presenter for the search result tag header; on bind it casts the caller context to
 * SearchResultTagCallerContext and keeps it in mCallerContext for subclasses.
 */
package com.kwai.theater.component.search.result.resulthead.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SearchResultBaseTagPresenter extends Presenter {
    public SearchResultTagCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultBaseTagPresenter.class, "1")) {
            return;
        }
        super.onBind();
        this.mCallerContext = (SearchResultTagCallerContext) getCallerContext();
    }
}
