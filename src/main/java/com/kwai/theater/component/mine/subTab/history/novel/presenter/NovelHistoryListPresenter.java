/*
 * Drives the loading, empty and error states of the novel history list from page-list callbacks.
 * onBind copies the page list, adapter and header/footer adapter from the shared model and
 * registers pageListListener. Each callback shows or hides the half-page KSPageLoadingHalfView or
 * a toast, then posts a BookshelfStateEvent saying whether the list holds books. The empty state
 * offers a button that opens the novel page through LoginApi, and the failed state offers a retry
 * that refreshes the list.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.LoginApi;
import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingHalfView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.NovelHistoryPresenter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.BookshelfStateEvent;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

public class NovelHistoryListPresenter extends NovelHistoryPresenter {

    public RecyclerAdapter<Book, ?> adapter;

    public KSPageLoadingHalfView loadingHalfView;

    public PageList<?, Book> pageList;

    public RecyclerHeaderFooterAdapter loadMoreHelper;

    public LoadingView loadingView;

    public final PageListListener pageListListener = new PageListListenerAdapter() {
        @Override
        public void onError(boolean z10, int i10, String str) {
            NovelHistoryListPresenter.this.loadingHalfView.hide();
            // When the boolean flag is set, the failed view appears only if no items are loaded.
            // When the flag is clear, a toast is shown instead, and it is the network toast only
            // for NETWORK_ERROR.
            if (z10) {
                if (NovelHistoryListPresenter.this.pageList.getItems().size() == 0) {
                    NovelHistoryListPresenter.this.showLoadFailedView();
                }
            } else if (NetworkErrorCode.NETWORK_ERROR.code == i10) {
                ToastUtils.showNetErrorToast(NovelHistoryListPresenter.this.getContext());
            } else {
                ToastUtils.showErrorToast(NovelHistoryListPresenter.this.getContext());
            }
            NovelHistoryListPresenter.this.hideEmptyView();
            NovelHistoryListPresenter.this.postListChanged();
        }

        @Override
        public void onFinishLoading(boolean z10, boolean z11) {
            NovelHistoryListPresenter.this.loadingHalfView.hide();
            // hideEmptyView below hides only the footer loadingView, so a half-page view shown by
            // showEmptyView stays visible.
            if (z10 && NovelHistoryListPresenter.this.pageList.isEmpty()) {
                NovelHistoryListPresenter.this.showEmptyView();
            }
            NovelHistoryListPresenter.this.hideEmptyView();
            NovelHistoryListPresenter.this.postListChanged();
        }

        @Override
        public void onPageListDataModified(boolean z10) {
            NovelHistoryListPresenter.this.loadingHalfView.hide();
            // Unlike onFinishLoading, this checks emptiness without any flag, so removing the last
            // book shows the empty view at once.
            if (NovelHistoryListPresenter.this.pageList.isEmpty()) {
                NovelHistoryListPresenter.this.showEmptyView();
            } else {
                NovelHistoryListPresenter.this.hideEmptyView();
            }
            NovelHistoryListPresenter.this.postListChanged();
        }

        @Override
        public void onStartLoading(boolean z10, boolean z11) {
            // With the flag set, the full loading view appears only when the adapter has no rows,
            // so a refresh over existing rows shows nothing. With the flag clear, the footer
            // spinner shows only if loadingView is attached as a footer.
            if (z10) {
                if (NovelHistoryListPresenter.this.adapter.isEmpty()) {
                    NovelHistoryListPresenter.this.loadingHalfView.showLoading();
                    return;
                }
                return;
            }
            if (NovelHistoryListPresenter.this.loadMoreHelper.containsFooterView(NovelHistoryListPresenter.this.loadingView)) {
                NovelHistoryListPresenter.this.loadingView.showLoading();
            }
        }
    };

    private void onRetryClick(View view) {
        // When offline, only the network toast appears and no refresh is tried. A null pageList
        // makes the click do nothing.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            PageList<?, Book> pageList = this.pageList;
            if (pageList != null) {
                pageList.refresh();
                return;
            }
            return;
        }
        ToastUtils.showNetErrorToast(getContext());
    }

    public final void reportFindNovelClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.obtain().setVersion(this.model.tubeParam.enterSource).build()).setElementName("NOVEL_FIND_NOVEL"));
    }

    public final void reportFindNovelShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.obtain().setVersion(this.model.tubeParam.enterSource).build()).setElementName("NOVEL_FIND_NOVEL"));
    }

    /**
     * Hides the footer loadingView; the half-page view is left as it is.
     */
    public final void hideEmptyView() {
        this.loadingView.setVisibility(8);
    }

    public final void hideEmptyViewIfVisible() {
        if (this.loadMoreHelper.containsFooterView(this.loadingView)) {
            this.loadingView.setVisibility(8);
        }
    }

    public final void postListChanged() {
        // Tagged novel_history, with a flag that is true while at least one book remains. It is
        // sent at the end of every listener callback.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BookshelfStateEvent("novel_history", !this.pageList.isEmpty()));
    }

    public final void showEmptyView() {
        hideEmptyViewIfVisible();
        // When offline, the failed view with its retry action replaces the empty view.
        // reportFindNovelShow still runs in both cases.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            this.loadingHalfView.show(KSPageLoadingHalfView.Config.create().setTitleRes(MineStrings.empty_history_title).setActionTextRes(MineStrings.empty_history_action).setActionClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NovelHistoryListPresenter.this.onFindNovelClick(view);
                }
            }));
        } else {
            showLoadFailedView();
        }
        reportFindNovelShow();
    }

    private void onFindNovelClick(View view) {
        reportFindNovelClick();
        // The click is reported even when no LoginApi component is registered and nothing opens.
        LoginApi loginApi = ComponentManager.getComponent(LoginApi.class);
        if (loginApi != null) {
            loginApi.openNovelPage();
        }
    }

    public final void showLoadFailedView() {
        hideEmptyViewIfVisible();
        this.loadingHalfView.show(KSPageLoadingHalfView.Config.create().setActionClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NovelHistoryListPresenter.this.onRetryClick(view);
            }
        }));
    }

    @Override
    public void onBind() {
        super.onBind();
        BaseMvpModel baseMvpModel = this.model;
        // The page list is cached so that onUnbind removes the listener from the same list it was
        // added to.
        this.pageList = baseMvpModel.pageList;
        this.adapter = baseMvpModel.adapter;
        this.loadMoreHelper = baseMvpModel.loadMoreHelper;
        this.pageList.addListener(this.pageListListener);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.loadingHalfView = (KSPageLoadingHalfView) findViewById(MineIds.history_loading_view);
        // loadingView is created in code rather than found in the layout; the footer checks above
        // tell whether it is attached.
        this.loadingView = new LoadingView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.pageList.removeListener(this.pageListListener);
    }
}
