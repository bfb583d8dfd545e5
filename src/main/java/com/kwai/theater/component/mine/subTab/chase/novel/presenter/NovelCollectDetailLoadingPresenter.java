/*
 * Drives the loading, empty and error states of the novel collection list by watching its page
 * list. onBind takes the page list and both adapters from the caller context and registers an
 * observer, and onUnbind removes it again; onCreate finds the half-page loading view and builds a
 * load-more view in code. Each finishing callback hides the centre spinner, posts an event saying
 * whether the list now holds books, and then picks a tip: the error panel with a retry button, the
 * empty panel with a button that opens the novel feed, or hiding the load-more view.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingHalfView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
public class NovelCollectDetailLoadingPresenter extends NovelCollectDetailBasePresenter {
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private KSPageLoadingHalfView mKSPageLoadingView;
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    /**
     * Every finishing callback calls notifyDataChanged before choosing a tip, so subscribers learn
     * the new empty or non-empty state even when an error or empty panel follows.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean isRefresh, int result, String errorMsg) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // A failed refresh shows the error panel only when no books are loaded; if earlier
            // items remain they stay on screen with no toast. A failed later page instead toasts,
            // choosing the network message when result equals the no-network code and the data
            // message for any other code.
            if (isRefresh) {
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == result) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            showLoadMoreTip();
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // The empty tip follows only a refresh; a later page that adds nothing leaves the
            // current rows as they are.
            if (isRefresh && mPageList.isEmpty()) {
                showNoDataTip();
            }
            showLoadMoreTip();
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // Local changes check emptiness whatever the refresh flag, so removing the last book
            // switches straight to the empty tip.
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
        }

        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            // The centre spinner appears only for a refresh over an empty adapter, so a refresh
            // above existing rows does not cover them. The footer spinner is shown only while the
            // load-more view is attached as a footer.
            if (isRefresh) {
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

    private void hideLoadMoreTip() {
        // The view is touched only while attached as a footer, as the same check does in
        // onStartLoading.
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    // Estimates whether all items fit on one screen, counting 116dp per item.
    private boolean itemsLessThanFullScreen() {
        int height = 0;
        for (Book book : mPageList.getItems()) {
            int itemHeight = 116;
            height += itemHeight;
        }
        int contentHeight = ViewUtils.dip2px(getContext(), height)
                + ViewUtils.getNavigationBarHeight(getActivity());
        return contentHeight < ViewUtils.getDisplayHeight(getActivity());
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void notifyDataChanged() {
        // The event carries the tag "novel_collect" and true when the page list holds at least one
        // book.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("novel_collect", !mPageList.isEmpty()));
    }

    private void showLoadErrorTip() {
        hideLoadMoreTip();
        KSPageLoadingHalfView.DataConfig dataConfig = KSPageLoadingHalfView.DataConfig.obtain()
                .setBtnClickListener(v -> {
                    // Retry refreshes only when a network is connected; offline it toasts and the
                    // error panel stays up.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                });
        mKSPageLoadingView.showLoadErrorTip(dataConfig);
    }

    private void showLoadMoreTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void showNoDataTip() {
        hideLoadMoreTip();
        // With no connection an empty list gets the retry error panel instead of the empty panel;
        // the show event is logged in both cases.
        if (NetUtil.isNetworkConnected(getContext())) {
            KSPageLoadingHalfView.DataConfig dataConfig = KSPageLoadingHalfView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_mine_history_novel_empty_tip)
                    .setErrorBtnResId(R.string.ksad_page_loading_novel_collection_empty_retry)
                    .setBtnClickListener(v -> {
                        // Rapid repeat taps return early, so one burst logs one click and opens
                        // the feed once.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        logRetryBtnClick();
                        HomeComponent component = ComponentsManager.get(HomeComponent.class);
                        // If no HomeComponent is registered, the tap is logged but nothing opens.
                        if (component != null) {
                            component.gotoHomeRecFeedNovel();
                        }
                    });
            mKSPageLoadingView.showLoadErrorTip(dataConfig);
        } else {
            showLoadErrorTip();
        }
        logRetryBtnShow();
    }

    @Override
    public void onBind() {
        super.onBind();
        RecyclerViewCallerContext recyclerViewCallerContext = this.mCallerContext;
        mPageList = recyclerViewCallerContext.mPageList;
        this.mRecyclerAdapter = recyclerViewCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter = recyclerViewCallerContext.mRecyclerHeaderFooterAdapter;
        // The observer registered here is removed in onUnbind; every callback above relies on the
        // fields set in these lines.
        this.mPageList.registerObserver(this.mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loading view comes from the layout, while the load-more view is built here.
        this.mKSPageLoadingView = (KSPageLoadingHalfView) findViewById(R.id.mine_chase_novel_page_loading);
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
