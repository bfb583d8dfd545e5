/*
 * Drives the loading, empty, error and load-more indicators from page list events. onCreate finds
 * the views and builds a load-more view. onBind takes the page list and adapters from the caller
 * context and registers an observer, and onUnbind unregisters it. The observer hides the date
 * header when loading starts and shows it once items exist. With no items, the header stays
 * visible only when isDateClick is set, so the picker remains reachable after choosing a month
 * that has no results.
 */
package com.kwai.theater.component.purchased.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.purchased.mvp.TubePackageBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

public class TubePackageLoadingPresenter extends TubePackageBasePresenter {

    private KSPageLoadingView mKSPageLoadingView;
    private PageList<?, TransactionsInfo> mPageList;
    private RecyclerAdapter<TransactionsInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private KSPageLoadMoreView mKSPageLoadMoreView;

    private FrameLayout mDateLayout;
    private TextView mDate;
    private ImageView mDateArrow;

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);

        mDateLayout = findViewById(R.id.date_container);
        mDate = findViewById(R.id.year_and_month);
        mDateArrow = findViewById(R.id.iv_select_date);
        // The view is built here. Before it is hidden, onStartLoading checks whether it is one of
        // the adapter's footers.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @CallSuper
    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

    /**
     * True hides the container, label and arrow, and false shows all three.
     */
    private void isNeedHideDate(boolean isNeedHide) {
        if (isNeedHide) {
            mDateLayout.setVisibility(View.GONE);
            mDate.setVisibility(View.GONE);
            mDateArrow.setVisibility(View.GONE);
        } else {
            mDateLayout.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            mDateArrow.setVisibility(View.VISIBLE);
        }
    }

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean firstPage, boolean hasData) {
            // The load-more view is hidden at load start only when it is attached as a footer.
            if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
            isNeedHideDate(true);
            // A first-page load shows the centered spinner only over an empty adapter, so a
            // refresh keeps existing rows without a spinner. Later pages show loading in the
            // load-more view instead.
            if (firstPage) {
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }
        }

        @Override
        public void onPageListDataModified(boolean isLoadMore) {
            // When there are no items, the empty tip is shown and the header is hidden unless a
            // month was picked. For example, isDateClick true passes false, which keeps the header
            // visible.
            if (mPageList.getItems().size() == 0) {
                isNeedHideDate(!mCallerContext.isDateClick);
                showNoDataTip();
            } else {
                isNeedHideDate(false);
                mKSPageLoadingView.setVisibility(View.GONE);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean firstPage, boolean hasData) {
            // The spinner is hidden first, so on an empty first page the empty tip takes its
            // place.
            mKSPageLoadingView.hide();
            if (firstPage) {
                if (mPageList.getItems().size() == 0) {
                    showNoDataTip();
                    if (mCallerContext.isDateClick) {
                        isNeedHideDate(false);
                    }
                } else {
                    isNeedHideDate(false);
                    mKSPageLoadMoreView.setVisibility(View.GONE);
                }
            }
            // Both branches below then set the load-more view to GONE after this call.
            mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());

            // This header rule runs on every finished load, whether or not it was the first page.
            if (mPageList.getItems().size() == 0) {
                isNeedHideDate(!mCallerContext.isDateClick);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            } else {
                isNeedHideDate(false);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(boolean firstPage, int code, String msg) {
            mKSPageLoadingView.hide();
            // On error, the header follows the same isDateClick rule as the empty case.
            isNeedHideDate(!mCallerContext.isDateClick);
            // A first-page error shows the retry tip only when the list is empty. A later-page
            // error keeps the rows and shows a toast: a network toast when the code equals
            // ERROR_NO_NETWORK, and a data toast otherwise.
            if (firstPage) {
                if (mRecyclerAdapter.isEmpty()) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == code) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    };

    /**
     * The empty-result tip hides its retry button, so it offers no refresh.
     */
    private void showNoDataTip() {
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_page_loading_transaction_empty_tip)
                        .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                        .setHideRetryBtn(true));
    }

    /**
     * The button refreshes only when the network is connected. Otherwise it shows the network
     * toast and does not retry.
     */
    private void showLoadErrorTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(v -> {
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
