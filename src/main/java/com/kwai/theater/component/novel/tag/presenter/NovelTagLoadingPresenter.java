/*
 * Drives the loading, error and footer states of a paged book list by observing the PageList taken
 * from the caller context. A centered KSPageLoadingView shows first-load progress or a retry
 * prompt. A KSPageLoadMoreView footer is built in onCreate and added to the header/footer adapter
 * only when needed, where it shows load-more progress or an end tip. onCreate must run before
 * onBind, which hides that footer and registers the observer; onUnbind removes the observer.
 */
package com.kwai.theater.component.novel.tag.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.NetUtil;

public class NovelTagLoadingPresenter extends NovelTagBasePresenter {

    /**
     * These four references are copied from the caller context in onBind and are null before it.
     */
    public RecyclerHeaderFooterAdapter loadMoreAdapter;
    public KSPageLoadingView loadingView;
    public KSPageLoadMoreView placeholderView;
    public RecyclerAdapter<Book, ?> pageState;
    public PageList<?, Book> pageList;

    public final PageListObserver pageListListener = new PageListObserverAdapter() {

        @Override
        public void onError(boolean isEmpty, int error, String msg) {
            loadingView.hide();
            if (isEmpty) {
                if (pageState.isEmpty()) {
                    bindRetryAction();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == error) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            placeholderView.showLoadMoreTip(pageList.hasMore());
        }

        @Override
        public void onFinishLoading(boolean isEmpty, boolean hasMore) {
            loadingView.hide();
            if (isEmpty) {
                if (pageList.getItems().size() == 0) {
                    if (!loadMoreAdapter.containsFooterView(placeholderView)) {
                        loadMoreAdapter.addFooterView(placeholderView);
                    }
                    placeholderView.showLoadMoreTip(false);
                    placeholderView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (!loadMoreAdapter.containsFooterView(placeholderView)) {
                        loadMoreAdapter.addFooterView(placeholderView);
                    }
                }
            }
            placeholderView.setVisibility(View.GONE);
            if (pageList.getItems().size() == 0) {
                if (!loadMoreAdapter.containsFooterView(placeholderView)) {
                    loadMoreAdapter.addFooterView(placeholderView);
                }
                placeholderView.showLoadMoreTip(false);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                // The footer is dropped while the list does not fill the screen
                if (computeShortOfScreen()) {
                    loadMoreAdapter.removeFooterView(placeholderView);
                }
            }
        }

        @Override
        public void onPageListDataModified(boolean isEmpty) {
            if (pageList.getItems().size() == 0) {
                if (!loadMoreAdapter.containsFooterView(placeholderView)) {
                    loadMoreAdapter.addFooterView(placeholderView);
                }
                placeholderView.showLoadMoreTip(false);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                loadMoreAdapter.removeFooterView(placeholderView);
            }
        }

        @Override
        public void onStartLoading(boolean stillLoading, boolean hasMore) {
            if (loadMoreAdapter.containsFooterView(placeholderView)) {
                placeholderView.setVisibility(View.GONE);
            }

            if (stillLoading) {
                if (pageState.isEmpty()) {
                    loadingView.showCenterLoading();
                }
            } else {
                placeholderView.showLoading();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        loadMoreAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        loadingView = (KSPageLoadingView) findViewById(R.id.out_request_error_view);
        pageState = mCallerContext.mRecyclerAdapter;
        pageList = mCallerContext.mPageList;
        // Relies on onCreate having built the footer; an onBind without it would throw a
        // NullPointerException here.
        placeholderView.setVisibility(View.GONE);
        pageList.registerObserver(pageListListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        placeholderView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        pageList.unregisterObserver(pageListListener);
    }

    // Each item is counted as 134dp high
    public final boolean computeShortOfScreen() {
        int retainHeight = 0;
        for (Book item : pageList.getItems()) {
            retainHeight += 134;
        }
        return ScreenUtils.dp2px(getContext(), retainHeight) + ScreenUtils.getStatusBarHeight(getActivity())
                < ScreenUtils.getScreenHeight(getActivity());
    }

    public final void bindRetryAction() {
        // The retry button of the error tip routes its click to onRetryClick.
        loadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(this::onRetryClick));
    }

    private void onRetryClick(View v) {
        // A refresh is started only while connected; otherwise a network toast is shown and the
        // retry prompt stays in place.
        if (NetUtil.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            AppToastUtil.showNetWorkError(getContext());
        }
    }
}
