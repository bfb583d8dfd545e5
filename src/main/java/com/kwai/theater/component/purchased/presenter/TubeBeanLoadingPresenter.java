/*
 * Drives the transaction-detail page's visible state from the loading events of a shared page
 * list: a centre loading/error/empty view, a load-more view and the date-picker row. onCreate
 * looks up the views and builds the load-more view, and onBind takes the page list and both
 * adapters from the caller context and registers the observer, whose callbacks use those views.
 * onUnbind removes the observer. The date row stays hidden while a load runs, then reappears when
 * items exist, or when the list is empty but the caller context's isClickDate flag is set.
 */
package com.kwai.theater.component.purchased.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.purchased.mvp.TubeBeanBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

/**
 * 剧币明细 Loading 页面处理
 */
public class TubeBeanLoadingPresenter extends TubeBeanBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;

    private FrameLayout mDateLayout;
    private TextView mDate;
    private ImageView mDateArrow;

    private KSPageLoadMoreView mKSPageLoadMoreView;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private PageList<?, TubeBeanInfo> mPageList;
    private RecyclerAdapter<TubeBeanInfo, ?> mRecyclerAdapter;

    /**
     * Every callback hides or shows the date row through isNeedHideDate, so the row's final state
     * depends on which event fired last.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean isFirstPage, int errorCode, String errorMsg) {
            mKSPageLoadingView.hide();
            // 如果 isClickDate == true,那么说明用户点击了日期选择,并且没有选择到数据就需要显示日期选择,否则不需要显示日期选择
            isNeedHideDate(!mCallerContext.isClickDate);

            // A first-page error shows the retry tip only when no rows are displayed. A later-page
            // error leaves the rows in place and shows a toast, choosing the network message when
            // errorCode matches ERROR_NO_NETWORK.
            if (isFirstPage) {
                if (mRecyclerAdapter.isEmpty()) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onFinishLoading(boolean isFirstPage, boolean hasMore) {
            mKSPageLoadingView.hide();

            // A first load with zero items shows the empty tip.
            if (isFirstPage) {
                if (mPageList.getItems().size() == 0) {
                    showNoDataTip();
                    // 如果 isClickDate == true,那么说明用户点击了日期选择,并且没有选择到数据就需要显示日期选择,否则不需要显示日期选择
                    if (mCallerContext.isClickDate) {
                        isNeedHideDate(false);
                    }
                } else {
                    isNeedHideDate(false);
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);

            // This check runs after every load, first page or not, and sets the date row's final
            // state: an empty list shows it only when isClickDate is set, and a non-empty list
            // always shows it. The load-more view ends hidden either way.
            if (mPageList.getItems().size() == 0) {
                isNeedHideDate(!mCallerContext.isClickDate);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            } else {
                isNeedHideDate(false);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageListDataModified(boolean isFirstPage) {
            // Handles changes to the items outside a load and applies the same empty/non-empty
            // rule as onFinishLoading. On the non-empty path the centre view is hidden outright.
            if (mPageList.getItems().size() == 0) {
                isNeedHideDate(!mCallerContext.isClickDate);
                showNoDataTip();
            } else {
                isNeedHideDate(false);
                mKSPageLoadingView.setVisibility(View.GONE);
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStartLoading(boolean isFirstPage, boolean isEmpty) {
            // The load-more view is hidden here only if it is already a footer of the
            // header/footer adapter.
            if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
            isNeedHideDate(true);
            if (isFirstPage) {
                // The centre spinner appears only over an empty list, so reloading the first page
                // keeps existing rows visible. Later pages show progress in the load-more view
                // instead.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }
        }
    };

    /**
     * 日期是否显示
     *
     * @param isHide 是否隐藏
     */
    private void isNeedHideDate(boolean isHide) {
        // The container, its text and its arrow are toggled together so they never disagree.
        if (isHide) {
            mDateLayout.setVisibility(View.GONE);
            mDate.setVisibility(View.GONE);
            mDateArrow.setVisibility(View.GONE);
        } else {
            mDateLayout.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            mDateArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示 Load 失败提醒
     */
    private void showLoadErrorTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(v -> {
                    // Retry reloads from the first page only when the network is connected.
                    // Otherwise it only shows a network toast and does not reload.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    /**
     * 展示空数据提醒
     */
    private void showNoDataTip() {
        // Reuses the error-tip layout for the empty state, with the empty-transaction title and
        // the retry button hidden.
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_page_loading_transaction_empty_tip)
                        .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                        .setHideRetryBtn(true));
    }

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must already hold these objects when onBind runs, since
        // registerObserver is called on mPageList right away.
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView)findViewById(R.id.ksad_page_loading);
        mDateLayout = (FrameLayout)findViewById(R.id.date_container);
        mDate = (TextView)findViewById(R.id.year_and_month);
        mDateArrow = (ImageView)findViewById(R.id.iv_select_date);
        // This load-more view is created here, but onStartLoading only hides it when the
        // header/footer adapter contains it as a footer.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregistering stops callbacks from reaching this presenter's views after it is unbound.
        mPageList.unregisterObserver(mPageListObserver);
    }
}
