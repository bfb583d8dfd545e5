/*
 * Drives the ranking list's loading, error, empty and load-more views from page-list events. On
 * bind it takes the page list, both adapters and the loading view from the caller context and
 * registers one observer, which unbind removes. Refresh events use the center loading view and act
 * only when the adapter is empty. Load-more events use the footer view or show toasts. The error
 * and empty tips each come in two styles chosen by UI2.isNewRecStyle(), and their buttons refresh
 * the page list.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingBasePresenter;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class NovelRankingLoadingPresenter extends NovelRankingBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    /**
     * In each callback, refresh tells a full reload apart from a next-page load, and that flag
     * picks between the center view and the footer.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {

        @Override
        public void onStartLoading(final boolean refresh, final boolean isCache) {
            // The footer is hidden only when the header/footer adapter currently holds it.
            if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }

            if (refresh) {
                // The center spinner shows only over an empty list, so a refresh of existing
                // content leaves the rows visible.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }
        }

        @Override
        public void onError(final boolean refresh, final int errorCode, String msg) {
            // The center loader is hidden on every error. A refresh error that already has items
            // adds no tip and keeps the rows.
            mKSPageLoadingView.hide();
            if (refresh) {
                if (mRecyclerAdapter.isEmpty()) {
                    showLoadErrorTip();
                }
            } else {
                // After a load-more error the rows stay visible, so the error is shown as a toast:
                // the no-network code gets the network message and any other code gets the
                // data-error message.
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }

            // Both refresh and load-more errors end by setting the footer tip from whether more
            // pages remain.
            mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());
        }

        @Override
        public void onFinishLoading(final boolean refresh, boolean hasMore) {
            mKSPageLoadingView.hide();
            if (refresh) {
                // A refresh that returns zero items replaces the list area with the empty tip.
                if (mPageList.getItems().size() == 0) {
                    showNoDataTip();
                } else {
                    mKSPageLoadMoreView.setVisibility(View.GONE);
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(final boolean refresh) {
            // This runs when items change without a load, so dropping to zero items shows the
            // empty tip even outside a refresh.
            if (mPageList.getItems().size() == 0) {
                showNoDataTip();
            } else {
                mKSPageLoadingView.setVisibility(View.GONE);
            }
        }
    };

    private boolean itemsLessThanFullScreen() {
        int contentHeight = 0;
        for (Book item : mPageList.getItems()) {
            contentHeight += 68;
        }
        return ViewUtils.dip2px(getContext(), contentHeight) + ViewUtils.getNavigationBarHeight(getActivity()) < ViewUtils.getDisplayHeight(getActivity());
    }

    private void showLoadErrorTip() {
        // The new style uses one fixed bad-network title and a plain refresh button.
        if (UI2.isNewRecStyle()) {
            mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_tube_page_loading_bad_network_title2)
                    .setErrorBtnResId(R.string.ksad_page_loading_refresh)
                    .setErrorBtnBackgroundResId(R.drawable.ksad_page_loading_error_novel_color2)
                    .setErrorBtnTextColorResId(Color.parseColor("#09090B"))
                    .setBtnClickListener(v -> {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    }));
            // The image is hidden after showLoadErrorTip, and the null check covers a loading view
            // without that id.
            ImageView image = mKSPageLoadingView.findViewById(R.id.ksad_error_img);
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        } else {
            KSPageLoadingView.DataConfig dataConfig = KSPageLoadingView.DataConfig.obtain();
            // The title follows connectivity when the error arrives: connected gives the
            // bad-network title, disconnected gives the network-error title.
            int errorTitle = NetUtil.isNetworkConnected(getContext()) ? R.string.ksad_tube_page_loading_bad_network_title : R.string.ksad_tube_page_loading_network_error_title;
            mKSPageLoadingView.showLoadErrorTip(dataConfig.setErrorTitleResId(errorTitle)
                    .setErrorBtnResId(R.string.ksad_page_loading_novel_empty_retry)
                    .setErrorBtnBackgroundResId(R.drawable.ksad_page_loading_error_novel_color)
                    .setErrorBtnTextColorResId(Color.parseColor("#222222"))
                    .setBtnClickListener(v -> {
                        // Retry checks connectivity again when clicked; while offline it only
                        // shows a toast and sends no request.
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (mPageList != null) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }));
        }
    }

    private void showNoDataTip() {
        if (UI2.isNewRecStyle()) {
            // The new-style empty tip hides the retry button, and its error image is hidden below
            // as with the error tip.
            KSPageLoadingView.DataConfig dataConfig = KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_novel_rank_empty_tip)
                    .setHideRetryBtn(true)
                    .setErrorBtnResId(R.string.ksad_page_loading_novel_empty_retry)
                    .setErrorBtnBackgroundResId(R.drawable.ksad_page_loading_error_novel_color)
                    .setErrorBtnTextColorResId(Color.parseColor("#09090B"))
                    .setBtnClickListener(v -> {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    });
            mKSPageLoadingView.showLoadErrorTip(dataConfig);
            ImageView image = mKSPageLoadingView.findViewById(R.id.ksad_error_img);
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        } else {
            // The old-style empty tip keeps a visible retry button, which refreshes without
            // checking connectivity.
            mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_novel_empty_tip)
                    .setErrorBtnResId(R.string.ksad_page_loading_novel_empty_retry)
                    .setErrorBtnBackgroundResId(R.drawable.ksad_page_loading_error_novel_color)
                    .setErrorBtnTextColorResId(Color.parseColor("#222222"))
                    .setBtnClickListener(v -> {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    }));
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        // All these caller-context fields must be set before bind, because the observer callbacks
        // use them without null checks.
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mPageList = mCallerContext.mPageList;
        // From here on every page-list load reaches the observer, until onUnbind removes it.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The footer view is built in onCreate, not in onBind, because the observer callbacks call
        // it and it must exist before any load event.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // This uses the list stored in onBind, so onUnbind is expected only after onBind.
        mPageList.unregisterObserver(mPageListObserver);
    }
}
