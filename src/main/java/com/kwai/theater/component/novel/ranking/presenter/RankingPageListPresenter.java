/*
 * Keeps the ranking page's loading, empty and error states in step with its page list. On bind it
 * takes the footer helper, the adapter and the page list from the model, finds the full-page
 * loading view and registers a listener; unbind removes that listener. The listener shows the
 * full-page loader only when a refresh starts on an empty list. A separate LoadingView shows
 * next-page progress and messages. A failed refresh with nothing loaded turns into a full-page
 * error view, and a failed later page turns into a toast. The empty and error views each get a
 * style-specific config whose button triggers a refresh.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.EntryProvider;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeStrings;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

public class RankingPageListPresenter extends RankingBasePresenter {

    public RecyclerHeaderFooterAdapter recyclerHelper;
    public KSPageLoadingView loadingView;
    /**
     * Created in onInitViews; the listener's callbacks dereference it, so it must exist before the
     * page list reports any load.
     */
    public LoadingView placeholderView;
    public RecyclerAdapter<Book, ?> recyclerAdapter;
    public PageList<?, Book> pageList;
    public final PageListListener pageListListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean firstPage) {
            // Hidden only when it is attached as a footer.
            if (recyclerHelper.containsFooterView(placeholderView)) {
                placeholderView.setVisibility(View.GONE);
            }
            // A refresh over rows already shown keeps those rows on screen without the full-page
            // loader.
            if (isRefresh) {
                if (recyclerAdapter.isEmpty()) {
                    loadingView.show();
                }
            } else {
                // Loading a later page shows progress in the placeholder instead of covering the
                // list.
                placeholderView.startLoading();
            }
        }

        @Override
        public void onError(boolean isRefresh, int code, String msg) {
            loadingView.hide();
            // A failed refresh shows the error view only when nothing is loaded. With rows already
            // shown it gives no toast; it only updates the placeholder below.
            if (isRefresh) {
                if (recyclerAdapter.isEmpty()) {
                    showErrorView();
                }
            } else if (NetworkErrorCode.NO_NETWORK.code == code) {
                ToastUtils.showNoNetworkToast(getContext());
            } else {
                ToastUtils.showErrorToast(getContext());
            }

            // Runs for every error, passing whether more pages remain.
            placeholderView.showMessage(pageList.hasMore());
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
            loadingView.hide();
            if (isRefresh) {
                // Checks the list's item count rather than the isEmpty argument.
                if (pageList.getItems().size() == 0) {
                    showEmptyView();
                } else {
                    placeholderView.setVisibility(View.GONE);
                }
            }
            // Runs after every finished load, refresh or not.
            placeholderView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {
            // Called when the list's items change outside a load; an empty result replaces the
            // loader with the empty view.
            if (pageList.getItems().size() == 0) {
                showEmptyView();
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The model's recyclerHelper, adapter and pageList must be set before bind; a null
        // pageList throws at addListener.
        recyclerHelper = this.model.recyclerHelper;
        loadingView = (KSPageLoadingView) findViewById(NovelHomeIds.pageLoadingView);
        recyclerAdapter = this.model.adapter;
        pageList = this.model.pageList;
        // Added on every bind and removed in onUnbind, so a rebound presenter does not receive
        // each callback twice.
        pageList.addListener(pageListListener);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        placeholderView = new LoadingView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        pageList.removeListener(pageListListener);
    }

    /**
     * The null checks in these handlers guard against a click arriving before onBind has set
     * pageList.
     */
    private void onRetryClick(View v) {
        if (pageList != null) {
            pageList.refresh();
        }
    }

    /**
     * When offline, the tap only shows a toast and does not refresh.
     */
    private void onNetworkRetryClick(View v) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNoNetworkToast(getContext());
        }
    }

    private void onEmptyRetryClick(View v) {
        if (pageList != null) {
            pageList.refresh();
        }
    }

    private void onErrorRetryClick(View v) {
        if (pageList != null) {
            pageList.refresh();
        }
    }

    /**
     * The new style hides the button and the loading image. The old style shows a retry button
     * wired to onErrorRetryClick.
     */
    public final void showEmptyView() {
        if (ThemeUtils.isNewStyle()) {
            loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                    .setMessageRes(NovelHomeStrings.emptyMessageNew)
                    .setHideButton(true)
                    .setButtonTextRes(NovelHomeStrings.retry)
                    .setButtonBackgroundRes(EntryProvider.buttonBackground)
                    .setButtonTextColor(Color.parseColor("#09090B"))
                    .setClickListener(this::onEmptyRetryClick));
            // Looked up inside the loading view and hidden only if present.
            ImageView imageView = loadingView.findViewById(NovelHomeIds.loadingImage);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                    .setMessageRes(NovelHomeStrings.emptyMessage)
                    .setButtonTextRes(NovelHomeStrings.retry)
                    .setButtonBackgroundRes(EntryProvider.buttonBackground)
                    .setButtonTextColor(Color.parseColor("#222222"))
                    .setClickListener(this::onErrorRetryClick));
        }
    }

    /**
     * The new style uses its own retry text and button background. The old style picks its message
     * from connectivity at the moment the view is shown and does not update it afterwards.
     */
    public final void showErrorView() {
        if (ThemeUtils.isNewStyle()) {
            loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                    .setMessageRes(NovelHomeStrings.loadFailedMessageNew)
                    .setButtonTextRes(NovelHomeStrings.retryNew)
                    .setButtonBackgroundRes(EntryProvider.buttonBackgroundNew)
                    .setButtonTextColor(Color.parseColor("#09090B"))
                    .setClickListener(this::onRetryClick));
            ImageView imageView = loadingView.findViewById(NovelHomeIds.loadingImage);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            loadingView.setConfig(KSPageLoadingView.LoadingConfig.create()
                    .setMessageRes(NetworkUtils2.isNetworkConnected(getContext())
                            ? NovelHomeStrings.loadFailedMessage : NovelHomeStrings.noNetworkMessage)
                    .setButtonTextRes(NovelHomeStrings.retry)
                    .setButtonBackgroundRes(EntryProvider.buttonBackground)
                    .setButtonTextColor(Color.parseColor("#222222"))
                    .setClickListener(this::onNetworkRetryClick));
        }
    }
}
