/*
 * Drives the loading, empty and error states of the ranking book list by listening to the shared
 * page list. On bind it takes the recycler helper, adapter and page list from the RankingModel and
 * registers a load listener, which it removes on unbind. A full-page loading view covers the list
 * during refreshes and shows a retry page for failures or empty results. A separate StateView,
 * created in onCreate, handles load-more progress. Retry taps refresh the page list; the error
 * page checks for a network connection first.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import android.graphics.Color;
import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageListController;
import com.kwai.theater.component.base.pagelist.PageLoadListener;
import com.kwai.theater.component.base.pagelist.PageLoadListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.StateView;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHelper;
import com.kwai.theater.component.novel.home.HomeDrawables;
import com.kwai.theater.component.novel.home.HomeStates;
import com.kwai.theater.component.novel.home.HomeViewIds;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkError;
import com.kwai.theater.utility.NetworkUtils2;

public class RankingPagePresenter
        extends RankingBasePresenter {
    public RecyclerHelper recyclerHelper;
    public StateView stateView;
    public KSPageLoadingView loadingView;

    public BaseRecyclerAdapter<Book, ?> recyclerAdapter;
    public PageListController<?, Book> pageList;

    /**
     * Every callback uses fields assigned in onBind, where this listener is registered only after
     * those fields are set.
     */
    public final PageLoadListener loadListener = new PageLoadListenerAdapter() {

        @Override
        public void onStartLoading(boolean isRefresh, boolean hasItem) {
            // The StateView is hidden here only when the recycler helper holds it as a footer.
            if (recyclerHelper.containsFooter(stateView)) {
                stateView.setVisibility(View.GONE);
            }

            // A refresh shows the full-page loader only when no books are shown yet, so a refresh
            // over existing books leaves them on screen; a load-more shows the footer loader
            // instead.
            if (isRefresh) {
                if (recyclerAdapter.isEmpty()) {
                    loadingView.showLoading();
                }
            } else {
                stateView.showLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isEmpty, boolean hasMore) {
            loadingView.hide();

            // For an empty result, the empty page appears only if the page list holds no items at
            // all; otherwise earlier pages stay visible.
            if (isEmpty) {
                if (pageList.getItems().size() == 0) {
                    RankingPagePresenter.this.showEmptyView();
                } else {
                    stateView.setVisibility(View.GONE);
                }
            }
            // The footer is hidden after every finished load, whichever branch ran above.
            stateView.setVisibility(View.GONE);
        }

        @Override
        public void onError(boolean isRefresh, int errorCode, String errorMsg) {
            loadingView.hide();

            // A failed refresh replaces the list with the error page only when the list is empty.
            // A failed load-more shows a toast instead, with the network message when the code
            // equals NETWORK_UNAVAILABLE.
            if (isRefresh) {
                if (recyclerAdapter.isEmpty()) {
                    RankingPagePresenter.this.showErrorView();
                }
            } else if (errorCode == NetworkError.NETWORK_UNAVAILABLE.errorCode) {
                ToastUtils.showNetworkError(getContext());
            } else {
                ToastUtils.showLoadFailed(getContext());
            }
            // After any error, the footer's more-to-load state follows the page list.
            stateView.setHasMore(pageList.hasMore());
        }

        @Override
        public void onPageListDataModified(boolean hasItem) {
            // After a data change, zero items brings up the empty page; otherwise the loading view
            // is hidden so the list shows.
            if (pageList.getItems().size() == 0) {
                RankingPagePresenter.this.showEmptyView();
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        recyclerHelper = rankingModel.recyclerHelper;
        loadingView = (KSPageLoadingView) findViewById(HomeViewIds.page_loading_view);
        recyclerAdapter = rankingModel.adapter;
        pageList = rankingModel.pageList;
        pageList.addLoadListener(loadListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once in onCreate rather than on each bind, so the same StateView survives rebinds.
        stateView = new StateView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the same listener instance stops callbacks from reaching this presenter after
        // unbind.
        pageList.removeLoadListener(loadListener);
    }

    private void onRetryClick(View v) {
        // Without a connection the error page stays up and only a toast appears.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }

    private void onEmptyRetryClick(View v) {
        // Unlike the error retry, the empty-page retry refreshes without checking the network.
        if (pageList != null) {
            pageList.refresh();
        }
    }

    public final void showErrorView() {
        // The title depends on whether the network is reachable
        loadingView.show(KSPageLoadingView.Builder.create()
                .setTitle(NetworkUtils2.isNetworkConnected(getContext()) ? HomeStates.load_failed_title
                        : HomeStates.no_network_title)
                .setDescription(HomeStates.retry_description)
                .setImage(HomeDrawables.page_state_image)
                .setTitleColor(Color.parseColor("#222222"))
                .setRetryListener(this::onRetryClick));
    }

    /**
     * Shares description, image and title color with the error page, but uses the empty title and
     * a retry handler that skips the network check.
     */
    public final void showEmptyView() {
        loadingView.show(KSPageLoadingView.Builder.create()
                .setTitle(HomeStates.empty_title)
                .setDescription(HomeStates.retry_description)
                .setImage(HomeDrawables.page_state_image)
                .setTitleColor(Color.parseColor("#222222"))
                .setRetryListener(this::onEmptyRetryClick));
    }
}
