/*
 * Shows the loading, empty, error and login states of the novel history list by observing the
 * shared page list. onBind takes the page list, adapters and select view model from the caller
 * context and registers one observer, which onUnbind unregisters. onCreate must run first to find
 * the loading view and build the load-more footer view. Error, finish and modification callbacks
 * hide the center loading view, choose a tip, and post MineTabPageDataChangeEvent with the page
 * name and whether the list has items. The tip buttons refresh the list, open the login page, open
 * the select dialog or go to the home novel feed.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.login.LoginComponent;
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
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class HistoryNovelDetailLoadingPresenter extends HistoryNovelDetailBasePresenter {
    private KSPageLoadingHalfView mKSPageLoadingView;
    /**
     * Built in onCreate but never added to the adapter by this class. hideLoadMoreTip and
     * onStartLoading touch it only when the header-footer adapter already contains it.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private SelectViewModel mSelectViewModel;
    private PageListObserver mPageListObserver;

    public HistoryNovelDetailLoadingPresenter() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "1")) {
            return;
        }
        // A single observer handles all four page-list callbacks. Three of them start by hiding
        // the center loading view, while onStartLoading is the only one that can show it.
        this.mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onError(boolean firstPage, int errorCode, String errorMsg) {
                // A first-page failure replaces the list area with a tip: error code 170018 shows
                // the login prompt, and any other code shows the retry tip. A failure on a later
                // page keeps the loaded items and only shows a toast, a network error for
                // ERROR_NO_NETWORK and a data error for anything else.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(firstPage), Integer.valueOf(errorCode), errorMsg, this, getClass(), "3")) {
                    return;
                }
                HistoryNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                if (firstPage) {
                    if (errorCode == 170018) {
                        HistoryNovelDetailLoadingPresenter.this.showLoginTip();
                    } else {
                        HistoryNovelDetailLoadingPresenter.this.showLoadErrorTip();
                    }
                } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(HistoryNovelDetailLoadingPresenter.this.getContext());
                } else {
                    AppToastUtil.showDataError(HistoryNovelDetailLoadingPresenter.this.getContext());
                }
                HistoryNovelDetailLoadingPresenter.this.showLoadMoreTip();
                HistoryNovelDetailLoadingPresenter.this.notifyDataChanged();
            }

            @Override
            public void onFinishLoading(boolean firstPage, boolean fromCache) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "2", this, firstPage, fromCache)) {
                    return;
                }
                HistoryNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                // The empty tip appears only when the first page finishes with no items. A
                // non-empty first page or any later page leaves the list showing, and cache and
                // network loads are handled the same way.
                if (firstPage && HistoryNovelDetailLoadingPresenter.this.mPageList.isEmpty()) {
                    HistoryNovelDetailLoadingPresenter.this.showNoDataTip();
                }
                HistoryNovelDetailLoadingPresenter.this.showLoadMoreTip();
                HistoryNovelDetailLoadingPresenter.this.notifyDataChanged();
            }

            @Override
            public void onPageListDataModified(boolean firstPage) {
                if (PatchProxy.applyVoidBoolean(getClass(), "4", this, firstPage)) {
                    return;
                }
                HistoryNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                if (HistoryNovelDetailLoadingPresenter.this.mPageList.isEmpty()) {
                    HistoryNovelDetailLoadingPresenter.this.showNoDataTip();
                } else {
                    HistoryNovelDetailLoadingPresenter.this.showLoadMoreTip();
                }
                HistoryNovelDetailLoadingPresenter.this.notifyDataChanged();
            }

            @Override
            public void onStartLoading(boolean firstPage, boolean fromCache) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "1", this, firstPage, fromCache)) {
                    return;
                }
                if (firstPage) {
                    if (HistoryNovelDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                        HistoryNovelDetailLoadingPresenter.this.mKSPageLoadingView.showCenterLoading();
                    }
                } else if (HistoryNovelDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.containsFooterView(HistoryNovelDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                    HistoryNovelDetailLoadingPresenter.this.mKSPageLoadMoreView.showLoading();
                }
            }
        };
    }

    private void hideLoadMoreTip() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "8")) {
            return;
        }
        if (this.mRecyclerHeaderFooterAdapter.containsFooterView(this.mKSPageLoadMoreView)) {
            this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreTip() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "9")) {
            return;
        }
        this.mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * Runs after every error, finish and modification callback but not on start. The second
     * argument is true when the list holds at least one book, for example false once the last one
     * is gone.
     */
    private void notifyDataChanged() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "10")) {
            return;
        }
        EventBus eventBus = EventBus.getDefault();
        HistoryNovelDetailCallerContext historyNovelDetailCallerContext = this.mCallerContext;
        eventBus.post(new MineTabPageDataChangeEvent(historyNovelDetailCallerContext.mDetailParam.pageName, !this.mPageList.isEmpty()));
    }

    private void logRetryBtnClick() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "12")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnShow() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "11")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementName("NOVEL_FIND_NOVEL"));
    }

    /**
     * Uses the loading view's default error title and button, hides the footer first, and wires
     * the button to onLoadErrorBtnClick.
     */
    private void showLoadErrorTip() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "6")) {
            return;
        }
        hideLoadMoreTip();
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain().setBtnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HistoryNovelDetailLoadingPresenter.this.onLoadErrorBtnClick(view);
            }
        }));
    }

    /**
     * Uses the same error view with login-specific title and button texts. It logs the same
     * NOVEL_FIND_NOVEL show event as the empty tip.
     */
    private void showLoginTip() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "7")) {
            return;
        }
        hideLoadMoreTip();
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain().setErrorTitleResId(R.string.data_empty_login_novel_history_text_tip).setErrorBtnResId(R.string.data_empty_login_icon_tip).setBtnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HistoryNovelDetailLoadingPresenter.this.onLoginBtnClick(view);
            }
        }));
        logRetryBtnShow();
    }

    /**
     * Reads isHistorySelectNotAll once, when the tip is built. The captured flag selects both the
     * texts and what the button does: true opens the select dialog for this page, and false logs
     * the click and goes to the home novel feed. The click then acts on the state from when the
     * tip appeared, not the current one.
     */
    private void showNoDataTip() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "5")) {
            return;
        }
        final boolean isHistorySelectNotAll = this.mSelectViewModel.isHistorySelectNotAll();
        hideLoadMoreTip();
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain().setErrorTitleResId(isHistorySelectNotAll ? R.string.mine_select_empty_tip : R.string.ksad_page_loading_mine_history_novel_empty_tip).setErrorBtnResId(isHistorySelectNotAll ? R.string.mine_select_empty_icon_tip : R.string.ksad_page_loading_novel_collection_empty_retry).setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHistorySelectNotAll) {
                    HistoryNovelDetailLoadingPresenter.this.mSelectViewModel.openSelectDialog(HistoryNovelDetailLoadingPresenter.this.mCallerContext.mDetailParam.pageName);
                    return;
                }
                HistoryNovelDetailLoadingPresenter.this.logRetryBtnClick();
                ComponentsManager.get(HomeComponent.class).gotoHomeRecFeedNovel();
            }
        }));
        logRetryBtnShow();
    }

    /**
     * The observer callbacks read these cached fields, so they are filled in before the observer
     * is registered.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "3")) {
            return;
        }
        super.onBind();
        HistoryNovelDetailCallerContext historyNovelDetailCallerContext = this.mCallerContext;
        this.mSelectViewModel = historyNovelDetailCallerContext.mSelectViewModel;
        this.mPageList = historyNovelDetailCallerContext.mPageList;
        this.mRecyclerAdapter = historyNovelDetailCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter = historyNovelDetailCallerContext.mRecyclerHeaderFooterAdapter;
        this.mPageList.registerObserver(this.mPageListObserver);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mKSPageLoadingView = (KSPageLoadingHalfView) findViewById(R.id.mine_novel_history_page_loading);
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    /**
     * Unregisters the observer, so load results that arrive after unbinding no longer touch the
     * views or post change events.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailLoadingPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }

    /**
     * Retries only when a network connection exists, calling refresh on the page list. Without a
     * connection it shows the network-error toast and leaves the error tip in place.
     */
    private void onLoadErrorBtnClick(View view) {
        if (NetUtil.isNetworkConnected(getContext())) {
            PageList<?, Book> pageList = this.mPageList;
            if (pageList != null) {
                pageList.refresh();
                return;
            }
            return;
        }
        AppToastUtil.showNetWorkError(getContext());
    }

    /**
     * Opens the login page from the host activity. The shown code does not reload the list when
     * the user returns.
     */
    private void onLoginBtnClick(View view) {
        ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
    }
}
