/*
 * Shows the loading, empty, error and load-more states for the novel history list by observing the
 * shared page list. onBind caches the page list and adapters from mCallerContext and registers
 * mPageListObserver. Its callbacks switch the centered KSPageLoadingView and the load-more footer.
 * After each finish, error or data change they post an InnerClassDataChangeEvent that says whether
 * the list has items. The empty state offers a button to the home novel feed and closes the
 * activity first when the page was opened from the profile. onUnbind unregisters the observer, so
 * bind and unbind must stay paired.
 */
package com.kwai.theater.component.history.novel.presenter;

import android.text.TextUtils;
import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class HistoryNovelDetailLoadingPresenter extends HistoryNovelDetailBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Built in code in onCreate rather than found in the layout; containsFooterView tells whether
     * it is currently attached to the adapter.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;

    /**
     * References cached from mCallerContext in onBind; they are null until then.
     */
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private boolean itemsLessThanFullScreen() {
        int itemTotalHeight = 0;
        for (Book item : mPageList.getItems()) {
            int height = 140;
            itemTotalHeight += height;
        }

        return ViewUtils.dip2px(getContext(), itemTotalHeight)
                + ViewUtils.getNavigationBarHeight(getActivity())
                < ViewUtils.getDisplayHeight(getActivity());
    }

    /**
     * Does nothing when the footer is not attached to the header/footer adapter.
     */
    private void hideLoadMoreTip() {
        if (!mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            return;
        }

        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void showLoadMoreTip() {
            mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("NOVEL_HISTORY")
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setSource(mCallerContext.mHistoryDetailParam.enterSource)
                                        .build())
                        .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("NOVEL_HISTORY")
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setSource(mCallerContext.mHistoryDetailParam.enterSource)
                                        .build())
                        .setElementName("NOVEL_FIND_NOVEL"));
    }

    /**
     * The retry button refreshes the list only when the network is connected; without a network it
     * shows a network-error toast and leaves the error tip in place.
     */
    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setBtnClickListener(
                                v -> {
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
     * The empty-state layout is shown only with a network connection; without one, the generic
     * load-error tip is shown instead. The retry-show event is logged in both cases.
     */
    private void showNoDataTip() {
        hideLoadMoreTip();
        if (NetUtil.isNetworkConnected(getContext())) {
            mKSPageLoadingView.showLoadErrorTip(
                    KSPageLoadingView.DataConfig.obtain()
                            .setErrorTitleResId(R.string.ksad_page_loading_history_novel_empty_tip)
                            .setErrorBtnResId(
                                    R.string.ksad_page_loading_novel_collection_empty_retry)
                            .setBtnClickListener(
                                    v -> {
                                        logRetryBtnClick();
                                        // 也可能从个人中心进来
                                        if (TextUtils.equals(
                                                mCallerContext.mHistoryDetailParam.enterSource,
                                                "PROFILE")) {
                                            // finish() does not end this handler, so navigation to
                                            // the home novel feed still runs after the activity is
                                            // closed.
                                            getActivity().finish();
                                        }
                                        HomeComponent homeComponent =
                                                ComponentsManager.get(HomeComponent.class);
                                        // The home component may not be registered; in that case
                                        // the button does nothing beyond logging and any finish.
                                        if (homeComponent != null) {
                                            homeComponent.gotoHomeRecFeedNovel();
                                        }
                                    }));
        } else {
            showLoadErrorTip();
        }
        logRetryBtnShow();
    }

    private void notifyDataChanged() {
        // Posts the "novel_history" tag with true when the page list holds at least one book.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("novel_history", !mPageList.isEmpty()));
    }

    private final PageListObserver mPageListObserver =
            new PageListObserverAdapter() {
                @Override
                public void onStartLoading(boolean isRefresh, boolean onlyLocal) {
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

                @Override
                public void onFinishLoading(boolean isRefresh, boolean onlyLocal) {
                    // The loading view is hidden first, so the empty tip set after it is the one
                    // left on screen. The empty tip is shown only after a refresh; a load-more
                    // that adds nothing keeps the current rows.
                    mKSPageLoadingView.hide();
                    if (isRefresh) {
                        if (mPageList.isEmpty()) {
                            showNoDataTip();
                        }
                    }

                    showLoadMoreTip();
                    notifyDataChanged();
                }

                @Override
                public void onError(boolean isRefresh, int code, String message) {
                    mKSPageLoadingView.hide();
                    // A failed refresh shows the error tip only when no items remain, so rows
                    // already loaded stay visible. A failed load-more shows a toast that depends
                    // on the error code: the network-error toast for ERROR_NO_NETWORK, and a
                    // data-error toast for any other code.
                    if (isRefresh) {
                        if (mPageList.getItems().size() == 0) {
                            showLoadErrorTip();
                        }
                    } else {
                        if (ErrorCode.ERROR_NO_NETWORK.errorCode == code) {
                            AppToastUtil.showNetWorkError(getContext());
                        } else {
                            AppToastUtil.showDataError(getContext());
                        }
                    }

                    showLoadMoreTip();
                    notifyDataChanged();
                }

                @Override
                public void onPageListDataModified(boolean isEmpty) {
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
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        // The footer view is created once per presenter and reused across binds.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        // Must be matched by the unregister call in onUnbind; otherwise the page list keeps
        // calling this presenter after unbind.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
