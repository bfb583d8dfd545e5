/*
 * Drives the loading, empty, error and load-more states of a paged viewing-history list by
 * observing its PageList. onBind takes the list and both adapters from the shared caller context
 * and registers one observer, which onUnbind removes. onCreate finds the half-page loading view
 * and builds the footer. Each load start, finish, error or local data change updates the context's
 * isRequesting flag where needed, swaps these views, and posts an event telling whether any
 * history items remain.
 */
package com.kwai.theater.component.mine.subTab.history.tube.presenter;

import android.view.View;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingHalfView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
public class HistoryDetailLoadingPresenter extends HistoryDetailBasePresenter {
    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private KSPageLoadingHalfView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isResponse) {
            // The flag lives on the shared caller context and is cleared again in onFinishLoading
            // and onError.
            mCallerContext.isRequesting = true;
            if (isRefresh) {
                //刷新且数据为空时
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                // A page load that starts before the footer has been attached shows no spinner at
                // all.
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isResponse) {
            mCallerContext.isRequesting = false;
            //自动隐藏
            mKSPageLoadingView.hide();

            //空数据
            if (isRefresh && mPageList.isEmpty()) {
                showNoDataTip();
            }

            // Runs even after the empty tip. With no items the height sum is 0 dp, so this only
            // hides the footer.
            showLoadMoreTip();

            notifyDataChanged();
        }

        @Override
        public void onError(final boolean isRefresh, int errorCode, String errorMsg) {
            mCallerContext.isRequesting = false;
            mKSPageLoadingView.hide();

            // A failed refresh shows the full error view only when nothing is listed; with items
            // already shown it stays silent. Failed page loads toast instead, choosing the network
            // message only for the no-network code.
            if (isRefresh) {
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }

            showLoadMoreTip();

            notifyDataChanged();
        }

        @Override
        public void onPageListDataModified(boolean isItemEmpty) {
            // Called when list contents change outside a request, so it chooses between the empty
            // tip and the footer without touching isRequesting.
            mKSPageLoadingView.hide();
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
            notifyDataChanged();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

        // Paired with the unregister in onUnbind. Without it, the list would keep driving this
        // presenter's views after unbind.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mKSPageLoadingView = findViewById(R.id.mine_tube_history_page_loading);
        // The load-more footer is added by showLoadMoreTip once the list fills the screen; the
        // containsFooterView checks elsewhere act only after that.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

    private void hideLoadMoreTip() {
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            // The footer stays attached and is only made GONE, so later containsFooterView checks
            // still find it.
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain()
                .setBtnClickListener((view) -> {
                    // The retry refreshes only when a network is connected. Otherwise it toasts
                    // and leaves the list untouched.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    private void showNoDataTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_mine_history_tube_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                .setBtnClickListener((view) -> {

                    // The empty-state button logs a click, then opens the home recommendation feed
                    // if a HomeComponent is registered. A null lookup does nothing.
                    logRetryBtnClick();

                    HomeComponent tubeHomeComponent =
                            ComponentsManager.get(HomeComponent.class);
                    if (null != tubeHomeComponent) {
                        tubeHomeComponent.gotoHomeRecFeedTube();
                    }
                }));
        // Logged on every call, so each empty refresh records another show event.
        logRetryBtnShow();
    }

    private void showLoadMoreTip() {
        // A list shorter than the screen gets no footer; a longer one gets it (added once) with
        // the tip that tells whether more follows.
        if (itemsLessThanFullScreen()) {
            hideLoadMoreTip();
            return;
        }
        mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
        mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());
    }

    private boolean itemsLessThanFullScreen() {
        int totalDp = 0;

        for (TubeInfo tubeInfo : mPageList.getItems()) {
            // A fixed estimate per row: 116 dp, or 140 dp when mHistoryTimeTileType is nonzero.
            // For example, rows of type 0, 1 and 0 give 116 + 140 + 116 = 372 dp.
            int height = tubeInfo.mHistoryTimeTileType == 0 ? 116 : 116 + 24;
            totalDp += height;
        }
        int totalPx = ViewUtils.dip2px(getContext(), totalDp);
        // At density 3, the 372 dp become 1116 px. Adding a 126 px navigation bar gives 1242,
        // which is under a 2340 px display, so this returns true and no footer is shown. A sum
        // exactly equal to the display height counts as full.
        if (totalPx + ViewUtils.getNavigationBarHeight(getActivity()) < ViewUtils.getDisplayHeight(
                getActivity())) {
            return true;
        } else {
            return false;
        }
    }

    private void notifyDataChanged() {
        //通知是否有历史数据
        EventBus.getDefault().post(new InnerClassDataChangeEvent("tub_history",
                !mPageList.isEmpty()));
    }

    private void logRetryBtnClick() {
        // Uses the same page and element names as the show event in logRetryBtnShow, so clicks and
        // shows pair up.
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_FIND_TUBE"));
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain().setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_FIND_TUBE"));
    }
}
