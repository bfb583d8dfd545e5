/*
 * Base presenter for sort tag items; each bind casts the caller context to the sort tag context
 * and stores it in mCallerContext for subclasses.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SearchResultSortBaseTagPresenter extends Presenter {
    public SearchResultSortTagCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultSortBaseTagPresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Set after super.onBind, so it is ready once a subclass's super.onBind returns.
        this.mCallerContext = (SearchResultSortTagCallerContext) getCallerContext();
    }
}
