/*
 * Drives the loading, empty, login and error states of the chased-novel list by observing its
 * PageList. onCreate finds the half-page loading view and creates a load-more view. onBind takes
 * the page list, adapters and selection view model from the caller context and registers the
 * observer, and onUnbind removes it. The finish, modify and error callbacks hide the loading view
 * and pick a tip from the list's emptiness and the error code. They then post a
 * MineTabPageDataChangeEvent saying whether the list holds data. Depending on the tip, its button
 * opens the selection dialog, the home novel feed or the login page, or refreshes the list.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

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
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class ChaseNovelDetailLoadingPresenter extends NovelCollectDetailBasePresenter {
    private KSPageLoadingHalfView mKSPageLoadingView;
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private PageListObserver mPageListObserver;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    /**
     * Copied from the caller context in onBind; when its isChaseSelectNotAll() is true, the empty
     * state shows the selection texts and button instead of the empty-shelf ones.
     */
    private SelectViewModel mSelectViewModel;

    public ChaseNovelDetailLoadingPresenter() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "1")) {
            return;
        }
        // One observer instance is built per presenter, so that registering in onBind and
        // unregistering in onUnbind refer to the same object across bind cycles.
        this.mPageListObserver = new PageListObserverAdapter() {
            // firstPageLoad marks a first-page load; the empty tip shows only when a first-page load
            // ends with no items.
            public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "2", this, firstPageLoad, shouldClearPrePage)) {
                    return;
                }
                ChaseNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                if (firstPageLoad && ChaseNovelDetailLoadingPresenter.this.mPageList.isEmpty()) {
                    ChaseNovelDetailLoadingPresenter.this.showNoDataTip();
                }
                // Runs even after the empty tip is shown; notifyDataChanged then reports whether
                // any item remains.
                ChaseNovelDetailLoadingPresenter.this.showLoadMoreTip();
                ChaseNovelDetailLoadingPresenter.this.notifyDataChanged();
            }

            public void onPageListDataModified(boolean allNewList) {
                if (PatchProxy.applyVoidBoolean(getClass(), "4", this, allNewList)) {
                    return;
                }
                ChaseNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                // Unlike onFinishLoading, no first-page condition applies here, because a
                // modification such as a removal can empty the list at any time.
                if (ChaseNovelDetailLoadingPresenter.this.mPageList.isEmpty()) {
                    ChaseNovelDetailLoadingPresenter.this.showNoDataTip();
                } else {
                    ChaseNovelDetailLoadingPresenter.this.showLoadMoreTip();
                }
                ChaseNovelDetailLoadingPresenter.this.notifyDataChanged();
            }

            public void onStartLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "1", this, firstPageLoad, shouldClearPrePage)) {
                    return;
                }
                // The center spinner appears only when the adapter shows nothing, so a refresh
                // over existing items keeps them visible. Later pages show the footer spinner only
                // if that footer is attached.
                if (firstPageLoad) {
                    if (ChaseNovelDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                        ChaseNovelDetailLoadingPresenter.this.mKSPageLoadingView.showCenterLoading();
                    }
                } else if (ChaseNovelDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter
                                   .containsFooterView(
                                           ChaseNovelDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                    ChaseNovelDetailLoadingPresenter.this.mKSPageLoadMoreView.showLoading();
                }
            }

            public void onError(boolean firstPageLoad, int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(getClass())
                    && PatchProxy.applyVoidThreeRefs(
                            Boolean.valueOf(firstPageLoad), Integer.valueOf(errorCode), errorMsg, this, getClass(), "3")) {
                    return;
                }
                ChaseNovelDetailLoadingPresenter.this.mKSPageLoadingView.hide();
                // A first-page failure with no items swaps in a full-page tip, while a first-page
                // failure with items already loaded only hides the spinner. Later-page failures
                // show a toast, with the network message when the code equals ERROR_NO_NETWORK.
                // For example, errorCode 170018 on an empty first page shows the login tip, and
                // any other code shows the retry tip.
                if (firstPageLoad) {
                    if (ChaseNovelDetailLoadingPresenter.this.mPageList.isEmpty()) {
                        if (errorCode == 170018) {
                            ChaseNovelDetailLoadingPresenter.this.showLoginTip();
                        } else {
                            ChaseNovelDetailLoadingPresenter.this.showLoadErrorTip();
                        }
                    }
                } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(
                            ChaseNovelDetailLoadingPresenter.this.getContext());
                } else {
                    AppToastUtil.showDataError(ChaseNovelDetailLoadingPresenter.this.getContext());
                }
                ChaseNovelDetailLoadingPresenter.this.showLoadMoreTip();
                ChaseNovelDetailLoadingPresenter.this.notifyDataChanged();
            }
        };
    }

    private void showNoDataTip() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "6")) {
            return;
        }
        // Read once and captured, so the click handler acts on the mode that was shown, even if
        // the selection changes later.
        final boolean isChaseSelectNotAll = this.mSelectViewModel.isChaseSelectNotAll();
        // The footer is hidden so it does not show under the full-page tip.
        hideLoadMoreTip();
        KSPageLoadingHalfView kSPageLoadingHalfView = this.mKSPageLoadingView;
        KSPageLoadingHalfView.DataConfig obtain = KSPageLoadingHalfView.DataConfig.obtain();
        // The title and the button text both switch on the same flag: selection-empty texts versus
        // empty-shelf texts.
        int i = isChaseSelectNotAll ? R.string.mine_select_empty_tip
                                    : R.string.ksad_page_loading_mine_history_novel_empty_tip;
        KSPageLoadingHalfView.DataConfig errorTitleResId = obtain.setErrorTitleResId(i);
        int i2 = isChaseSelectNotAll ? R.string.mine_select_empty_icon_tip
                                     : R.string.ksad_page_loading_novel_collection_empty_retry;
        kSPageLoadingHalfView.showLoadErrorTip(
                errorTitleResId.setErrorBtnResId(i2).setBtnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // In the selection case the button reopens the selection dialog for this
                        // page's name; otherwise the click is logged and the home novel feed
                        // opens.
                        if (isChaseSelectNotAll) {
                            ChaseNovelDetailLoadingPresenter.this.mSelectViewModel.openSelectDialog(
                                    ChaseNovelDetailLoadingPresenter.this.mCallerContext
                                            .mDetailParam.pageName);
                        } else {
                            ChaseNovelDetailLoadingPresenter.this.logRetryBtnClick();
                            ComponentsManager.get(HomeComponent.class).gotoHomeRecFeedNovel();
                        }
                    }
                }));
        // The show event is logged for both kinds of empty tip, with the same page and element
        // names that the click event uses.
        logRetryBtnShow();
    }

    private void logRetryBtnShow() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "11")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("NOVEL_COLLECT")
                        .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnClick() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "12")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("NOVEL_COLLECT")
                        .setElementName("NOVEL_FIND_NOVEL"));
    }

    public void onBind() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Must follow super.onBind(), which fills mCallerContext; reading the context before that
        // would dereference null.
        this.mSelectViewModel = this.mCallerContext.mSelectViewModel;
        PageList<?, Book> pageList = this.mCallerContext.mPageList;
        this.mPageList = pageList;
        this.mRecyclerAdapter = this.mCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter =
                this.mCallerContext.mRecyclerHeaderFooterAdapter;
        // Registration comes after the fields are set, because the callbacks dereference mPageList
        // and both adapters.
        pageList.registerObserver(this.mPageListObserver);
    }

    public void onCreate() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Every observer callback touches this view, so it has to be found before the page list
        // reports anything.
        this.mKSPageLoadingView = (KSPageLoadingHalfView) findViewById(
                R.id.mine_chase_novel_page_loading);
        // Whether this view is a footer is checked with containsFooterView before onStartLoading
        // and hideLoadMoreTip act on it.
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    public void onUnbind() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Uses the list saved in onBind, so the observer is unregistered from the same instance it
        // was registered with.
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }

    private void showLoginTip() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "8")) {
            return;
        }
        hideLoadMoreTip();
        // The button opens the login page from the host activity;
        // ChaseNovelDetailUpdatePresenter's login listener refreshes the list after a successful
        // login.
        this.mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingHalfView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.data_empty_login_novel_chase_text_tip)
                        .setErrorBtnResId(R.string.data_empty_login_icon_tip)
                        .setBtnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                ComponentsManager.get(
                                        LoginComponent.class)
                                        .goLoginPage(
                                                ChaseNovelDetailLoadingPresenter.this.getActivity());
                            }
                        }));
        logRetryBtnShow();
    }

    private void showLoadErrorTip() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "7")) {
            return;
        }
        hideLoadMoreTip();
        // Only the click listener is set, so DataConfig.obtain() supplies the title and button
        // text.
        this.mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingHalfView.DataConfig.obtain().setBtnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The list is retried only when a connection exists; offline, a toast
                        // appears and the tip stays up. The null check covers a click arriving
                        // before onBind has set mPageList.
                        if (NetUtil.isNetworkConnected(
                                ChaseNovelDetailLoadingPresenter.this.getContext())) {
                            if (ChaseNovelDetailLoadingPresenter.this.mPageList != null) {
                                ChaseNovelDetailLoadingPresenter.this.mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(
                                    ChaseNovelDetailLoadingPresenter.this.getContext());
                        }
                    }
                }));
    }

    private void hideLoadMoreTip() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "9")) {
            return;
        }
        // The visibility is changed only when the view is attached as a footer of this adapter.
        if (this.mRecyclerHeaderFooterAdapter.containsFooterView(this.mKSPageLoadMoreView)) {
            this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreTip() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "10")) {
            return;
        }
        this.mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    private void notifyDataChanged() {
        if (PatchProxy.applyVoid(
                this, ChaseNovelDetailLoadingPresenter.class, "5")) {
            return;
        }
        // The second argument is true when at least one item remains, and the page name lets
        // receivers tell which page changed.
        EventBus.getDefault().post(new MineTabPageDataChangeEvent(this.mCallerContext.mDetailParam.pageName, !this.mPageList.isEmpty()));
    }
}
