/*
 * Logs a page-show event for the search result fragment each time the fragment becomes visible.
 * The listener is built once in the constructor. It is registered with the fragment's visibility
 * helper on bind and removed from that same helper on unbind.
 */
package com.kwai.theater.component.search.result.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class SearchResultShowPresenter extends SearchResultBasePresenter {
    /**
     * Kept from onBind so onUnbind removes the listener from the same helper it was added to.
     */
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public SearchResultShowPresenter() {
        if (PatchProxy.applyVoid(this, SearchResultShowPresenter.class, "1")) {
            return;
        }
        // Created once per presenter, so the same instance is added and removed on every bind
        // cycle.
        this.mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The caller context is cast to RecyclerViewCallerContext here to reach the
                // fragment the show event is reported for.
                ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) SearchResultShowPresenter.this.mCallerContext).mFragment);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        FragmentPageVisibleHelper fragmentPageVisibleHelper = ((RecyclerViewCallerContext) this.mCallerContext).mFragmentPageVisibleHelper;
        this.mPageVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Depends on onBind having set mPageVisibleHelper; unbinding without binding first would
        // dereference null.
        this.mPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
    }
}
