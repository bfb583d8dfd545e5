/*
 * Drives the centre loading view and the load-more footer of the novel download list from
 * page-list events. onBind takes the page list and both adapters from the caller context and
 * registers an observer. Each start, finish, error or data change then hides the spinner and shows
 * an empty tip, a retry tip or a toast. onCreate must run before onBind, because the observer uses
 * the views that onCreate finds and builds.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailLoadingPresenter extends NovelDownloadDetailBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;

    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    /**
     * Reacts to every load of the shared page list. It is registered in onBind and removed in
     * onUnbind, so it only acts while the presenter is bound.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isPrefetch) {
            if (isRefresh) {
                // The centre spinner appears only when the adapter holds no rows, so a refresh
                // over a list that is already shown does not cover it.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                // The footer spinner is shown only while the load-more view is attached as a
                // footer of the header/footer adapter.
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isLoadMore) {
            mKSPageLoadingView.hide();
            // The empty tip needs both a refresh and an empty list. A load-more that ends with no
            // new items does not trigger it.
            if (isRefresh && mPageList.isEmpty()) {
                showNoDataTip();
            }
            showLoadMoreTip();
        }

        @Override
        public void onError(boolean isRefresh, int errorCode, String errorMsg) {
            mKSPageLoadingView.hide();
            if (isRefresh) {
                // A failed refresh shows the retry tip only when no items are held. If earlier
                // items exist they stay visible and no tip replaces them.
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                // A failed load-more only shows a toast: the network toast when the code equals
                // the no-network code, and the data-error toast for any other code.
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            showLoadMoreTip();
        }


        @Override
        public void onPageListDataModified(boolean removeAll) {
            mKSPageLoadingView.hide();
            // Handles edits such as deletions, so a list emptied by removing its last item
            // switches to the empty tip.
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
        }
    };

    private void hideLoadMoreTip() {
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void showNoDataTip() {
        hideLoadMoreTip();
        // The empty tip hides the retry button, because retrying would only load the same empty
        // list again.
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_page_loading_novel_download_empty_tip)
                        .setHideRetryBtn(true));
    }

    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain().setBtnClickListener(
                        view -> {
                            // Retry checks the connection first. When offline it shows the network
                            // toast, the list is not refreshed and the error tip stays.
                            if (NetUtil.isNetworkConnected(getContext())) {
                                if (mPageList != null)
                                    mPageList.refresh();
                            } else {
                                AppToastUtil.showNetWorkError(getContext());
                            }
                        }
                )
        );
    }

    /**
     * Counts 116dp per item. For example, 5 items give 580dp, which is converted to pixels, added
     * to the navigation bar height and then compared with the display height.
     */
    private boolean itemsLessThanFullScreen() {
        // Each item is counted as 116dp tall
        int itemHeight = 0;
        for (Book ignored : mPageList.getItems()) {
            itemHeight += 116;
        }
        return ViewUtils.dip2px(getContext(), itemHeight) + ViewUtils.getNavigationBarHeight(getActivity())
                < ViewUtils.getDisplayHeight(getActivity());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // The load-more view is created here but not attached. The observer changes it only after
        // checking whether it is a footer, except showLoadMoreTip, which sets it GONE directly.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
