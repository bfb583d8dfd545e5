/*
 * Keeps the history list's loading spinner, empty tip, error tip and load-more footer in step with
 * the shared page list by observing its load callbacks. onStartLoading sets the caller context's
 * isRequesting flag, and each finish or error clears it. Every finish, error or data change ends
 * by posting an InnerClassDataChangeEvent that says whether the list has items. The footer view is
 * created in onCreate and attached to the header-footer adapter only once the rows fill the
 * screen. onBind must run before any load so the cached list and adapters are set.
 */
package com.kwai.theater.component.history.tube.presenter;

import android.text.TextUtils;
import android.view.View;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class HistoryDetailLoadingPresenter extends HistoryDetailBasePresenter {

    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;

    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean isFirstPageListData, int errorCode, String errorMsg) {
            mCallerContext.isRequesting = false;
            mKSPageLoadingView.hide();
            // On a first-page error the error tip shows only if nothing is loaded, so a failed
            // refresh leaves existing rows in place. An error on a later page shows a toast
            // instead, chosen by error code: network or data.
            if (isFirstPageListData) {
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
            // showLoadMoreTip swaps the footer's spinner for its tip, or hides it on a short list,
            // so after any result the footer is never left in its loading state.
            showLoadMoreTip();
            notifyDataChanged();
        }

        public void onFinishLoading(boolean isFirstPageListData, boolean isEmpty) {
            mCallerContext.isRequesting = false;
            mKSPageLoadingView.hide();
            // An empty first page shows the empty tip, which also hides the footer.
            if (isFirstPageListData) {
                if (mPageList.isEmpty()) {
                    showNoDataTip();
                }
            }
            showLoadMoreTip();
            notifyDataChanged();
        }

        // Called when items change outside a load; an empty list switches to the empty tip.
        public void onPageListDataModified(boolean isDataNeedClear) {
            mKSPageLoadingView.hide();
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
            notifyDataChanged();
        }

        public void onStartLoading(boolean isFirstPageListData, boolean isDataNeedClear) {
            mCallerContext.isRequesting = true;
            // The centered spinner appears only on a first-page load with an empty adapter, so a
            // refresh does not cover rows already shown. A later page uses the footer spinner, and
            // only if the footer is attached.
            if (isFirstPageListData) {
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // Built in code rather than found in the layout; showLoadMoreTip adds it to the list as a
        // footer.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        // Cached from the caller context, so onUnbind unregisters from the same page list it
        // registered with.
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

    private void showNoDataTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_history_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 统计 去剧场找剧 按钮的点击
                        logRetryBtnClick();

                        // For the PROFILE source the current activity is finished first. The jump
                        // to the home feed runs only when a HomeComponent is registered.
                        if (TextUtils.equals(mCallerContext.mHistoryDetailParam.enterSource, "PROFILE")) {
                            getActivity().finish();
                        }
                        // 跳转剧库
                        HomeComponent component = ComponentsManager.get(HomeComponent.class);
                        if (component != null) {
                            component.gotoHomeRecFeedTube();
                        }
                    }
                }));
        logRetryBtnShow();
    }

    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry refreshes the page list only when the network is connected;
                        // otherwise it shows a network-error toast and leaves the tip up.
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (mPageList != null) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }
                }));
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

    private void hideLoadMoreTip() {
        // Hides the footer by setting it GONE rather than removing it from the adapter.
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_FIND_TUBE")
        );
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_FIND_TUBE")
        );
    }

    private boolean itemsLessThanFullScreen() {
        int height = 0;
        Iterator<TubeInfo> tubeInfoIterator = this.mPageList.getItems().iterator();
        // 计算全部item总高度
        while (tubeInfoIterator.hasNext()) {
            TubeInfo tubeInfo = tubeInfoIterator.next();
            // Row heights are fixed estimates: 116 dp when mHistoryTimeTileType is 0 and 140 dp
            // otherwise. Five type-0 rows give 580 dp, or 1740 px at a 3x density. Adding a 130 px
            // navigation bar gives 1870 px, which is under a 2340 px display, so the list counts
            // as shorter than the screen.
            int itemHeightDp = tubeInfo.mHistoryTimeTileType == 0 ? 116 : 140;
            height += itemHeightDp;
        }
        // 全部item高度是否小于一个屏幕
        return ViewUtils.dip2px(getContext(), height) + ViewUtils.getNavigationBarHeight(getActivity()) < ViewUtils.getDisplayHeight(getActivity());
    }


    private void notifyDataChanged() {
        // The tag string is passed as it stands, and the flag is true when the list has items.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("tub_history", !mPageList.isEmpty()));
    }
}
