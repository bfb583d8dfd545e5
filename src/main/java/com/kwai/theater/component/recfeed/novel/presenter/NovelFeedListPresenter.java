/*
 * Drives the loading UI of the novel feed from PageList callbacks. On bind it copies the page
 * list, adapter, header/footer adapter and visible helper out of the shared params and registers a
 * listener, which it removes on unbind. The listener switches between the full-page loading view,
 * a footer loading view and the empty and error states. The buttons of the empty and error states
 * retry by refreshing the page list when the network is connected.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import android.content.Context;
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
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedBasePresenter;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedMvpParams;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

/**
 * 数据控制中心Presenter
 * <p>
 * 控制加载/刷新/分页/结果
 */
public class NovelFeedListPresenter extends NovelFeedBasePresenter {

    public KSPageLoadingView loadingView;

    public LoadingView footerView;

    public PageList<NovelChannelResultData, NovelFeedModel> pageList;

    public RecyclerAdapter<NovelFeedModel, ?> adapter;

    public RecyclerHeaderFooterAdapter recycler;

    public VisibleHelper visibleHelper;

    @Override
    public void onBind() {
        super.onBind();
        visibleHelper = ((NovelFeedMvpParams) params).visibleHelper;
        pageList = ((NovelFeedMvpParams) params).pageList;
        adapter = ((NovelFeedMvpParams) params).adapter;
        recycler = ((NovelFeedMvpParams) params).loadMoreHelper;
        pageList.addPageListListener(pageListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener uses the loadingView and footerView created here, so both must exist before
        // any load callback arrives.
        loadingView = (KSPageLoadingView) findViewById(FeedResIds.pageLoadingView);
        footerView = new LoadingView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        pageList.removePageListListener(pageListener);
    }

    //更新列表事件
    public final PageListListener pageListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean firstPage, boolean firstLoad) {
            // For a first page, the full-page loader appears only when nothing is shown yet, so a
            // refresh does not cover existing items. Later pages show progress in the footer
            // instead.
            if (firstPage) {
                if (adapter.isDataEmpty()) {
                    loadingView.show();
                }
            } else {
                footerView.startLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean hasData, boolean firstPage) {
            // When hasData is set, an empty adapter gets the empty view. Otherwise the footer is
            // added, and the contains check keeps it from being added again on later pages. The
            // footer message always follows pageList.hasMore().
            loadingView.hide();

            if (hasData) {
                if (adapter.isDataEmpty()) {
                    triggerEmptyView();
                } else if (!recycler.containsFooterView(footerView)) {
                    recycler.addFooterView(footerView);
                }
            }
            footerView.showMessage(pageList.hasMore());
        }

        @Override
        public void onError(boolean hasData, int error, String msg) {
            loadingView.hide();

            // With hasData set and no items, the page shows the retry error view. Without hasData
            // only a toast appears, chosen by whether the code equals NETWORK_ERROR.
            if (hasData) {
                if (adapter.isDataEmpty()) {
                    triggerErrorView();
                }
            } else {
                if (NetworkErrorCode.NETWORK_ERROR.code == error) {
                    ToastUtils.showNetworkError(getNetworkErrorContext());
                } else {
                    ToastUtils.showLoadError(getErrorContext());
                }
            }
            footerView.showMessage(pageList.hasMore());
        }
    };

    private Context getNetworkErrorContext() {
        return getContext();
    }

    private Context getErrorContext() {
        return getContext();
    }

    private void triggerErrorView() {
        showErrorView();
    }

    public final void showErrorView() {
        // The error config sets only a click listener. The empty config also sets message and
        // button text resources.
        loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                .setClickListener(this::retryLoadError));
    }

    private void triggerEmptyView() {
        showEmptyView();
    }

    public final void showEmptyView() {
        loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                .setMessageRes(FeedResIds2.tertiaryLayoutId)
                .setButtonTextRes(FeedResIds2.primaryLayoutId)
                .setClickListener(this::retryLoadEmpty));
    }

    /**
     * A retry refreshes the list only when the network is connected and pageList is bound;
     * otherwise it shows a network error toast. retryLoadEmpty below behaves the same way.
     */
    private void retryLoadError(View v) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }

    private void retryLoadEmpty(View v) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }
}
