package com.kwai.theater.component.base.core.mvp.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;

/**
 * Loads a list page's next page when the list is scrolled to within mLoadMoreLastIndex rows of its
 * end and the page list has more.
 */
public class RecyclerLoadMorePresenter extends RecyclerViewBasePresenter<Object, RecyclerViewCallerContext<Object, Object>> {
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            loadMoreIfNeeded(recyclerView);
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        getCallerContext().mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getCallerContext().mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    private void loadMoreIfNeeded(RecyclerView recyclerView) {
        RecyclerViewCallerContext<Object, Object> context = getCallerContext();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || context.mPageList == null || !context.mPageList.hasMore()) {
            return;
        }
        int lastChild = recyclerView.getChildCount() - 1;
        if (lastChild < 0) {
            return;
        }
        int lastPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(lastChild));
        if (lastPosition >= adapter.getItemCount() - 1 - context.mLoadMoreLastIndex) {
            context.mPageList.load();
        }
    }
}
