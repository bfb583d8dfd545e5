package com.kwai.theater.component.novel.tag.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageListController;
import com.kwai.theater.component.base.pagelist.PageLoadListener;
import com.kwai.theater.component.base.pagelist.PageLoadListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.PlaceholderView;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.LoadMoreAdapter;
import com.kwai.theater.component.novel.home.HomeViewIds;
import com.kwai.theater.component.novel.tag.mvp.TagBookPresenter;
import com.kwai.theater.framework.network.core.network.NetworkError;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.NetworkUtils2;

/**
 * Drives the loading view and the placeholder footer from page list events, and shows a retry
 * error when the first load fails with nothing listed.
 */
public class TagBookListPresenter extends TagBookPresenter {

    public LoadMoreAdapter loadMoreAdapter;
    public KSPageLoadingView loadingView;
    public PlaceholderView placeholderView;
    public BaseRecyclerAdapter<Book, ?> pageState;
    public PageListController<?, Book> pageList;

    public final PageLoadListener pageListListener = new PageLoadListenerAdapter() {

        @Override
        public void onLoadError(boolean isEmpty, int error, String msg) {
            loadingView.hide();
            // On an empty failure the retry error appears only if the adapter holds no items; a
            // failure with items already listed shows a toast instead.
            if (isEmpty) {
                if (pageState.isEmpty()) {
                    bindRetryAction();
                }
            } else {
                if (NetworkError.NETWORK_ERROR.errorCode == error) {
                    ToastUtils.showNetworkErrorToast(getContext());
                } else {
                    ToastUtils.showLoadFailedToast(getContext());
                }
            }
            // The footer's "more" state follows the page list even after an error, so paging can
            // resume.
            placeholderView.setHasMore(pageList.hasMore());
        }

        @Override
        public void onFinishLoading(boolean isEmpty, boolean hasMore) {
            loadingView.hide();
            // An empty page with no items at all keeps the footer in its final no-more state and
            // stops here, so the GONE below never hides it.
            if (isEmpty) {
                if (pageList.getItems().size() == 0) {
                    if (!loadMoreAdapter.containsFooter(placeholderView)) {
                        loadMoreAdapter.addFooter(placeholderView);
                    }
                    placeholderView.setHasMore(false);
                    placeholderView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // An empty page that still has earlier items keeps the footer attached.
                    if (!loadMoreAdapter.containsFooter(placeholderView)) {
                        loadMoreAdapter.addFooter(placeholderView);
                    }
                }
            }
            placeholderView.setVisibility(View.GONE);
            // The same no-items check runs after a non-empty result, because the list can still be
            // empty.
            if (pageList.getItems().size() == 0) {
                if (!loadMoreAdapter.containsFooter(placeholderView)) {
                    loadMoreAdapter.addFooter(placeholderView);
                }
                placeholderView.setHasMore(false);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                // The footer is dropped while the list does not fill the screen
                if (computeShortOfScreen()) {
                    loadMoreAdapter.removeFooter(placeholderView);
                }
            }
        }

        @Override
        public void onPageListDataModified(boolean isEmpty) {
            // A data change shows or drops the footer by the item count alone, whatever the
            // isEmpty flag says.
            if (pageList.getItems().size() == 0) {
                if (!loadMoreAdapter.containsFooter(placeholderView)) {
                    loadMoreAdapter.addFooter(placeholderView);
                }
                placeholderView.setHasMore(false);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                loadMoreAdapter.removeFooter(placeholderView);
            }
        }

        @Override
        public void onStartLoading(boolean stillLoading, boolean hasMore) {
            // The footer is hidden only while it is attached.
            if (loadMoreAdapter.containsFooter(placeholderView)) {
                placeholderView.setVisibility(View.GONE);
            }

            // The full-page loader shows only when stillLoading is set and the adapter is empty;
            // otherwise only the footer shows its loading state.
            if (stillLoading) {
                if (pageState.isEmpty()) {
                    loadingView.showLoading();
                }
            } else {
                placeholderView.showLoading();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        loadMoreAdapter = bookView.loadMoreAdapter;
        loadingView = (KSPageLoadingView) findViewById(HomeViewIds.pageLoadingView);
        pageState = bookView.recyclerAdapter;
        pageList = bookView.pageList;
        // placeholderView is built in onCreate, so this relies on onCreate running before onBind.
        placeholderView.setVisibility(View.GONE);
        pageList.registerListener(pageListListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        placeholderView = new PlaceholderView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        pageList.unregisterListener(pageListListener);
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
        loadingView.showError(KSPageLoadingView.ErrorConfig.create().setRetryClickListener(this::onRetryClick));
    }

    /**
     * A retry with no network shows a toast and sends no request.
     */
    private void onRetryClick(View v) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkErrorToast(getContext());
        }
    }
}
