/*
 * Logs a page-show event for the suggestion fragment each time the fragment's visibility helper
 * reports the page visible. The listener is created once in the constructor, registered with the
 * helper taken from the caller context on bind, and unregistered on unbind.
 */
package com.kwai.theater.component.search.sug.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class SearchSugShowPresenter extends SearchSugBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * One instance is kept so the object registered in onBind is the same object unregistered in
     * onUnbind.
     */
    private PageVisibleListener mPageVisibleListener;

    public SearchSugShowPresenter() {
        if (!PatchProxy.applyVoid(this, SearchSugShowPresenter.class, "1")) {
            this.mPageVisibleListener = new PageVisibleListenerAdapter() {

                @Override // com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter, com.kwai.theater.framework.core.visible.PageVisibleListener
                public void onPageVisible() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        // Fires on each visibility callback, so returning to the page logs another
                        // show event.
                        ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) SearchSugShowPresenter.this.mCallerContext).mFragment);
                    }
                }
            };
        }
    }

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchSugShowPresenter.class, "3")) {
            super.onBind();
            // The helper is stored so onUnbind unregisters from the same helper this presenter
            // registered with. The cast requires a RecyclerViewCallerContext.
            this.mPageVisibleHelper = ((RecyclerViewCallerContext) this.mCallerContext).mFragmentPageVisibleHelper;
            this.mPageVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, SearchSugShowPresenter.class, "2")) {
            super.onCreate();
        }
    }

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SearchSugShowPresenter.class, "4")) {
            super.onUnbind();
            // Requires onBind to have run, because mPageVisibleHelper is only assigned there.
            this.mPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }
}
