package com.kwai.theater.component.base.core.mvp.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;

/**
 * Loads a list page's first page (the adapter, handed the page list by RecyclerViewInitPresenter, shows its items).
 */
public class RecyclerViewRefreshPresenter extends RecyclerViewBasePresenter<Object, RecyclerViewCallerContext<Object, Object>> {

    @Override
    protected void onBind() {
        super.onBind();
        getCallerContext().mPageList.refresh();
    }
}
