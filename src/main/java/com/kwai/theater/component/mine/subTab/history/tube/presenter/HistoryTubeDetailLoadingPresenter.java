/*
 * Keeps the loading, empty, error and load-more views of the history list in step with the shared
 * PageList. onBind copies the page list, adapters and select view model from the caller context
 * and registers an observer. Its callbacks set mCallerContext.isRequesting, show or hide the
 * centre loading view, and post a MineTabPageDataChangeEvent after each finish, error or data
 * modification, saying whether the list has items. An empty result shows a tip whose text and
 * button depend on the select view model. A refresh error on an empty list shows a retry tip.
 * onUnbind removes the observer.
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
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class HistoryTubeDetailLoadingPresenter extends HistoryDetailBasePresenter {

    /**
     * Built in code in onCreate; loading and hiding it depend on whether it is a footer of the
     * header/footer adapter.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private KSPageLoadingHalfView mKSPageLoadingView;
    private SelectViewModel mSelectViewModel;

    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isDataEmpty) {
            // isRequesting stays true from start until finish or error.
            mCallerContext.isRequesting = true;
            if (isRefresh) {
                // The centre spinner appears only for a refresh of an empty adapter, so a refresh
                // over existing rows keeps them visible.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isDataEmpty) {
            mCallerContext.isRequesting = false;
            mKSPageLoadingView.hide();

            // The empty tip follows only a refresh; a load-more page that returns nothing leaves
            // the list as is.
            if (isRefresh && mPageList.isEmpty()) {
                showNoDataTip();
            }

            showLoadMoreTip();
            notifyDataChanged();
        }

        @Override
        public void onError(boolean isRefresh, int status, String msg) {
            mCallerContext.isRequesting = false;
            mKSPageLoadingView.hide();
            if (isRefresh) {
                // A failed refresh over existing items keeps them shown with no tip.
                if (mPageList.isEmpty()) {
                    showLoadErrorTip();
                }
            } else {
                // A load-more failure shows a toast: the network message for ERROR_NO_NETWORK,
                // otherwise the data message.
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == status) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            showLoadMoreTip();
            notifyDataChanged();
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {
            // No request is involved here, so isRequesting is left unchanged.
            mKSPageLoadingView.hide();
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
            notifyDataChanged();
        }
    };

    private void hideLoadMoreTip() {
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(mCallerContext.mDetailParam.pageName)
                .setElementName("TUBE_FIND_TUBE"));
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mCallerContext.mDetailParam.pageName)
                .setElementName("TUBE_FIND_TUBE"));
    }

    private void notifyDataChanged() {
        // Carries the page name and true when the list has at least one item.
        EventBus.getDefault().post(new MineTabPageDataChangeEvent(mCallerContext.mDetailParam.pageName, !mPageList.isEmpty()));
    }

    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain()
                .setBtnClickListener(view -> {
                    // A retry with no connection only shows a toast and does not refresh.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                })
        );
    }

    private void showLoadMoreTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void showNoDataTip() {
        // Read once, so the button action always matches the text shown with it.
        boolean historySelectNotAll = mSelectViewModel.isHistorySelectNotAll();
        hideLoadMoreTip();

        mKSPageLoadingView.showLoadErrorTip(
            KSPageLoadingHalfView
                .DataConfig
                .obtain()
                .setErrorTitleResId(
                    historySelectNotAll
                        ? R.string.mine_select_empty_tip
                        : R.string.ksad_page_loading_mine_history_tube_empty_tip
                )
                .setErrorBtnResId(
                    historySelectNotAll
                        ? R.string.mine_select_empty_icon_tip
                        : R.string.ksad_page_loading_collection_empty_retry
                )
                .setBtnClickListener(view -> {
                    if (historySelectNotAll) {
                        // Reopens the select dialog for this page so the user can change the
                        // choice that emptied the list.
                        mSelectViewModel.openSelectDialog(mCallerContext.mDetailParam.pageName);
                    } else {
                        //跳转到主站首页
                        logRetryBtnClick();
                        ComponentsManager.get(HomeComponent.class).gotoHomeRecFeedTube();
                    }
                })
        );

        // The show event is logged each time this tip appears, but the click is logged only on the
        // home branch.
        logRetryBtnShow();
    }

    @Override
    public void onBind() {
        super.onBind();
        mSelectViewModel = mCallerContext.mSelectViewModel;
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        // Registered after the fields above are set, because every callback reads them.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingHalfView) findViewById(R.id.mine_tube_history_page_loading);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the registration in onBind so the shared page list stops calling this
        // presenter.
        mPageList.unregisterObserver(mPageListObserver);
    }
}
