package com.kwai.theater.component.base.core.mvp.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;

/**
 * Sets a list page's list view up: its layout and decoration (from the fragment's
 * LazyLayoutHelper, given the first page's data when the layout waits for it) and its adapter,
 * which is handed the page list and follows it, whoever loads the pages.
 */
public class RecyclerViewInitPresenter extends RecyclerViewBasePresenter<Object, RecyclerViewCallerContext<Object, Object>> {
    private final boolean mLazyLayoutAfterLoadData;
    private boolean mLaidOut;
    private final PageListObserver mFirstLoadObserver = new PageListObserverAdapter() {
        @Override
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            layout(getCallerContext());
        }
    };

    public RecyclerViewInitPresenter(boolean lazyLayoutAfterLoadData) {
        mLazyLayoutAfterLoadData = lazyLayoutAfterLoadData;
    }

    @Override
    protected void onBind() {
        super.onBind();
        RecyclerViewCallerContext<Object, Object> context = getCallerContext();
        context.mRecyclerAdapter.setPageList(context.mPageList);
        if (mLazyLayoutAfterLoadData) {
            context.mPageList.registerObserver(mFirstLoadObserver);
        } else {
            layout(context);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getCallerContext().mPageList.unregisterObserver(mFirstLoadObserver);
    }

    private void layout(RecyclerViewCallerContext<Object, Object> context) {
        if (mLaidOut) {
            return;
        }
        mLaidOut = true;
        Object page = context.mPageList.getPageResultData();
        context.mRecyclerView.setLayoutManager(context.mLazyLayoutHelper.onCreateLayoutManager(page));
        RecyclerView.ItemDecoration decoration = context.mLazyLayoutHelper.onCreateItemDecoration(page);
        if (decoration != null) {
            context.mRecyclerView.addItemDecoration(decoration);
        }
        context.mRecyclerView.setAdapter(context.mRecyclerHeaderFooterAdapter);
    }
}
