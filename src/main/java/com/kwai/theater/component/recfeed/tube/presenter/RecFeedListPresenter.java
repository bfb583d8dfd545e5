/*
 * Drives the feed's loading, empty and error UI from PageList callbacks. A full-page
 * KSPageLoadingView covers a refresh while the adapter has no items, and a LoadingView footer
 * shows pagination progress and whether more pages remain. The footer is added after the first
 * refresh that returns items. An empty refresh switches the page view to an empty state and a
 * failed refresh with no items switches it to an error state. Both states offer a retry that
 * refreshes the list when the network is connected, while load-more failures only show a toast.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.view.View;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.rec.feed.FeedResIds2;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

public class RecFeedListPresenter extends TubePresenter {
    public PageList<RecFeedResultData, TubeInfo> pageList;
    public RecyclerAdapter<TubeInfo, ?> pageDataSource;
    /**
     * Despite its name this holds the header/footer adapter from the feed's loadMoreHelper; the
     * footer state view is attached to it.
     */
    public RecyclerHeaderFooterAdapter recyclerView;
    public KSPageLoadingView loadingView;
    /**
     * Created in code rather than found in the layout; it becomes the list footer in
     * onFinishLoading.
     */
    public LoadingView stateView;
    public VisibleHelper visibleHelper;

    @Override
    public void onBind() {
        super.onBind();
        visibleHelper = feedView.visibleHelper;
        pageList = feedView.pageList;
        pageDataSource = feedView.recyclerAdapter;
        recyclerView = feedView.loadMoreHelper;
        // The listener uses loadingView and stateView, which are assigned in onInitViews.
        pageList.registerListener(loadListener);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        loadingView = (KSPageLoadingView) findViewById(FeedResIds.pageLoadingView);
        stateView = new LoadingView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        pageList.unregisterListener(loadListener);
    }

    public final PageListListener loadListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            if (isRefresh) {
                // A refresh with items already shown keeps them visible instead of covering them
                // with the page loader.
                if (pageDataSource.isEmpty()) {
                    loadingView.show();
                }
            } else {
                // 分页加载显示底部加载
                stateView.startLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
            loadingView.hide();
            if (isRefresh) {
                // Only a refresh that leaves the adapter empty switches to the empty page; a
                // load-more that returns nothing keeps the current items.
                if (pageDataSource.isEmpty()) {
                    //显示空页面
                    showEmptyState();
                } else if (!recyclerView.containsFooterView(stateView)) {
                    recyclerView.addFooterView(stateView);
                }
            }
            // Runs for refresh and load-more alike, so the footer's has-more state always follows
            // the latest load.
            stateView.setHasMore(pageList.hasMore());
            stateView.finishLoading();
        }

        @Override
        public void onError(boolean isRefresh, int error, String msg) {
            loadingView.hide();
            if (isRefresh) {
                // A failed refresh with data already on screen keeps that data and shows nothing
                // extra.
                if (pageDataSource.isEmpty()) {
                    showErrorState();
                }
            } else {
                // A network failure gets its own toast; any other error code gets the generic
                // error toast.
                if (NetworkErrorCode.NETWORK_ERROR.errorCode == error) {
                    ToastUtils.showNetworkErrorToast(getContext());
                } else {
                    ToastUtils.showErrorToast(getContext());
                }
            }
            stateView.finishLoading();
        }
    };

    public final void showErrorState() {
        // Error state shows the loader's default content with a retry click handler.
        loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setClickListener(this::retryOnClick));
    }

    public final void showEmptyState() {
        loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setMessageRes(FeedResIds2.tertiaryLayoutId).setButtonTextRes(
                FeedResIds2.primaryLayoutId).setClickListener(this::retryOnEmptyClick));
    }

    private void retryOnClick(View v) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkErrorToast(getContext());
        }
    }

    private void retryOnEmptyClick(View v) {
        // Without a connection the refresh is not attempted and only a network toast appears.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkErrorToast(getContext());
        }
    }
}
