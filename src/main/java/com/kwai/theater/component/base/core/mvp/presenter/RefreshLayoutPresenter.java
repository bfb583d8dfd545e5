package com.kwai.theater.component.base.core.mvp.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;

/**
 * Pull to refresh on a list page: a pull reloads the page list from its first page, and the
 * refresh view stops when the load ends.
 */
public class RefreshLayoutPresenter extends RecyclerViewBasePresenter<Object, RecyclerViewCallerContext<Object, Object>> {
    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            getCallerContext().mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(boolean firstPageLoad, int errorCode, String errorMsg) {
            getCallerContext().mRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        RecyclerViewCallerContext<Object, Object> context = getCallerContext();
        context.mRefreshLayout.setOnRefreshListener(() -> context.mPageList.refresh());
        context.mPageList.registerObserver(mObserver);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getCallerContext().mPageList.unregisterObserver(mObserver);
    }
}
