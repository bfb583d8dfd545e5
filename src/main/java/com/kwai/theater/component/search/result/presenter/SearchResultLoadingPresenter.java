/*
 * Drives the loading, empty, error and load-more footer states of the search result list by
 * watching its page list, and reports request timing to SearchMonitor. onCreate builds the
 * load-more footer, onBind takes the shared list, adapters and search word from mCallerContext,
 * adds the footer once and registers the observer, and onUnbind removes the observer. Each load
 * start stamps mLastRequestTime and bumps mSearchCount. Finish or error then updates the views and
 * reports the elapsed time. A finished refresh also posts a header add or remove event and waits
 * for the next layout to report that results are shown.
 */
package com.kwai.theater.component.search.result.presenter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.event.SearchHeaderAddEvent;
import com.kwai.theater.component.search.result.event.SearchHeaderRemoveEvent;
import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.component.search.result.reuqest.SearchResultData;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;

import org.greenrobot.eventbus.EventBus;

public class SearchResultLoadingPresenter extends SearchResultBasePresenter {

    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Load-more footer created in onCreate and shown at the bottom of the list through
     * mRecyclerHeaderFooterAdapter; its tip or loading state follows mPageList.hasMore().
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private RecyclerAdapter<DetailInfo, ?> mRecyclerAdapter;
    private PageList<?, DetailInfo> mPageList;
    private String mSearchWord;
    private int mSearchCount;

    /**
     * Set on every load start; finish and error report its distance from
     * SearchMonitor.mResultEnterTime as the wait before requesting, and now minus it as the
     * request duration.
     */
    private long mLastRequestTime = 0; //记录上次请求时间

    private PageListObserver mPageListObserver;

    {
        // Built in an instance initializer so the observer already exists when onBind registers
        // it.
        mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
                mKSPageLoadingView.hide();

                // With more pages the footer spinner is hidden to allow further loads; otherwise
                // the footer shows its end-of-list tip.
                if (mPageList.hasMore()) {
                    mKSPageLoadMoreView.hideLoadMoreLoading();
                } else {
                    mKSPageLoadMoreView.showLoadMoreTip(false);
                }

                // An empty list replaces the footer with the centered empty tip; otherwise the
                // center view is removed and the footer shown.
                if (mPageList.getItems().size() == 0) {
                    // 没有数据
                    showNoDataTip();
                    mKSPageLoadMoreView.setVisibility(View.GONE);
                } else {
                    mKSPageLoadingView.setVisibility(View.GONE);
                    mKSPageLoadMoreView.setVisibility(View.VISIBLE);
                }

                // On refresh, tag results with non-null data post a header add event and no tag
                // results post a remove event; tag results whose page data is null post nothing.
                if (isRefresh
                        && mCallerContext.mPageParam.needOpenSearchTagResult
                        && mPageList.getPageResultData() != null) {
                    EventBus.getDefault()
                            .post(new SearchHeaderAddEvent((SearchResultData) mPageList.getPageResultData()));
                } else if (isRefresh && !mCallerContext.mPageParam.needOpenSearchTagResult) {
                    EventBus.getDefault().post(new SearchHeaderRemoveEvent((SearchResultData) mPageList.getPageResultData()));
                }

                /**
                 * 监控 - 搜索结果页 - 接口返回耗时
                 */
                SearchMonitor.reportResultRequest(
                        mSearchCount,
                        mLastRequestTime - SearchMonitor.mResultEnterTime,
                        System.currentTimeMillis() - mLastRequestTime,
                        mSearchWord,
                        mPageList.getItems().size(),
                        isRefresh,
                        "SUCCESS",
                        "",
                        0
                );

                /**
                 * 监控 - 搜索结果页 - 首屏搜索结果内容展示
                 */
                if (isRefresh) {
                    // Waits for the next layout so that first-screen display is reported after the
                    // refreshed items are laid out; the listener removes itself so later layouts
                    // do not report again.
                    mCallerContext.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    SearchMonitor.reportResultDataShow();
                                    mCallerContext.mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                    );
                }
            }

            @Override
            public void onError(boolean isRefresh, int error, String message) {
                mKSPageLoadingView.hide();

                // A failed refresh shows the error tip only when no items exist, keeping earlier
                // results visible; a failed load-more toasts instead.
                if (isRefresh) {
                    if (mPageList.getItems().size() == 0) {
                        showLoadErrorTip();
                    }
                } else {
                    // A no-network error code gets the network toast; every other code gets the
                    // generic data error toast.
                    if (ErrorCode.ERROR_NO_NETWORK.errorCode == error) {
                        AppToastUtil.showNetWorkError(getContext());
                    } else {
                        AppToastUtil.showDataError(getContext());
                    }

                    if (mPageList.hasMore()) {
                        mKSPageLoadMoreView.hideLoadMoreLoading();
                    } else {
                        mKSPageLoadMoreView.showLoadMoreTip(false);
                    }
                }

                /**
                 * 监控 - 搜索结果页 - 接口返回耗时
                 */
                SearchMonitor.reportResultRequest(
                        mSearchCount,
                        mLastRequestTime - SearchMonitor.mResultEnterTime,
                        System.currentTimeMillis() - mLastRequestTime,
                        mSearchWord,
                        mPageList.getItems().size(),
                        isRefresh,
                        "FAIL",
                        message,
                        error
                );
            }

            @Override
            public void onStartLoading(boolean isRefresh, boolean isEmpty) {
                /**
                 * 监控 - 搜索结果页 - 接口返回耗时
                 */
                mLastRequestTime = System.currentTimeMillis();
                // Counts requests since onCreate reset it to 0, so the first request reports 1 and
                // the second reports 2.
                mSearchCount++;

                if (isRefresh) {
                    // The center spinner appears only when a refresh starts with nothing on
                    // screen; a refresh over existing items shows no spinner.
                    if (mRecyclerAdapter.isEmpty()) {
                        mKSPageLoadingView.showCenterLoading();
                    }
                } else {
                    mKSPageLoadMoreView.showLoading();
                }
            }

            @Override
            public void onPageListDataModified(boolean isRefresh) {
                // Handles list changes made outside a load, using the same empty check as
                // onFinishLoading.
                if (mPageList.getItems().size() == 0) {
                    // 没有数据
                    showNoDataTip();
                } else {
                    mKSPageLoadingView.hide();
                    mKSPageLoadMoreView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSearchCount = 0;
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.search_result_page_loading);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mSearchWord = mCallerContext.mPageParam.mSearchWord;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        // Guards against adding the same footer twice if the presenter is bound again with the
        // same adapter.
        if (!mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
        }
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregistering here stops callbacks reaching views of an unbound page.
        mPageList.unregisterObserver(mPageListObserver);
    }

    public SearchResultLoadingPresenter() {
    }

    /**
     * Empty results and load errors share one view: the empty-search title with the retry button
     * hidden.
     */
    private void showNoDataTip() {
        showLoadErrorTip();
    }

    private void showLoadErrorTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);

        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_page_loading_search_empty_tip)
                        .setHideRetryBtn(true)
        );
    }
}
