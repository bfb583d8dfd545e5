/*
 * Shows the divider view of a result-head row. The view is looked up once in onCreate and made
 * visible on each onBind, so onCreate must have run before any bind or mDivider is still null.
 */
package com.kwai.theater.component.search.result.resulthead.presenter;

import com.kwai.theater.component.search.ViewIds;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultBaseTagPresenter;

public class SearchResultDividerPresenter extends SearchResultBaseTagPresenter {
    private View mDivider;

    /**
     * Each lifecycle method here returns at once when PatchProxy.applyVoid returns true, skipping
     * both the super call and its own body.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultDividerPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mDivider = findViewById(ViewIds.divider);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultDividerPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Visible, set again on every bind.
        this.mDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultDividerPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
