/*
 * Adds a back-press handler to the hosting fragment while this presenter is bound and removes it
 * on unbind. The handler passes each press to the page listener stored in the caller context.
 * Every method first asks PatchProxy; when that call reports it handled the method, the method's
 * own body is skipped.
 */
package com.kwai.theater.component.search.sug.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

public class SearchSugBackPresenter extends SearchSugBasePresenter {
    /**
     * Built once in the constructor, so the same reference is passed to addBackPressable on bind
     * and removeBackPressable on unbind.
     */
    private BackPressable mBackPressable;

    public SearchSugBackPresenter() {
        if (PatchProxy.applyVoid(this, SearchSugBackPresenter.class, "1")) {
            return;
        }
        this.mBackPressable = new BackPressable() {

            @Override // com.kwai.theater.framework.core.proxy.back.BackPressable
            public boolean onBackPressed() {
                // Any value other than the PatchProxyResult.class sentinel is taken as the patched
                // result and must be a Boolean.
                Object patchResult = PatchProxy.apply(this, getClass(), "1");
                if (patchResult != PatchProxyResult.class) {
                    return (Boolean) patchResult;
                }
                // Back press is delegated to the page listener; its boolean return tells the
                // fragment whether the press was consumed. A page the system recreated has no
                // listener and leaves the press to the activity.
                return SearchSugBackPresenter.this.mCallerContext.mSearchSugPageListener != null
                        && SearchSugBackPresenter.this.mCallerContext.mSearchSugPageListener.handleOnBackPressed();
            }
        };
    }

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchSugBackPresenter.class, "2")) {
            // super.onBind() fills mCallerContext, so it must run before this line. The cast
            // throws ClassCastException unless the caller context is also a
            // RecyclerViewCallerContext.
            super.onBind();
            ((RecyclerViewCallerContext) this.mCallerContext).mFragment.addBackPressable(this.mBackPressable);
        }
    }

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SearchSugBackPresenter.class, "3")) {
            // Removes the handler from the fragment so a press after unbind no longer reaches this
            // presenter's listener.
            super.onUnbind();
            ((RecyclerViewCallerContext) this.mCallerContext).mFragment.removeBackPressable(this.mBackPressable);
        }
    }
}
