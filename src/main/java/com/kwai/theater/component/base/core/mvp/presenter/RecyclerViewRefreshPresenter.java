package com.kwai.theater.component.base.core.mvp.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;

/**
 * Keeps a list page's adapter showing its page list's items (when they are changed, and when a
 * page has loaded: a DataPageList tells only that), and loads the first page.
 */
public class RecyclerViewRefreshPresenter extends RecyclerViewBasePresenter<Object, RecyclerViewCallerContext<Object, Object>> {
    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onPageListDataModified(boolean allNewList) {
            RecyclerViewCallerContext<Object, Object> context = getCallerContext();
            context.mRecyclerAdapter.setList(context.mPageList.getItems());
        }

        @Override
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            onPageListDataModified(firstPageLoad);
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        getCallerContext().mPageList.registerObserver(mObserver);
        getCallerContext().mPageList.refresh();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getCallerContext().mPageList.unregisterObserver(mObserver);
    }
}
