/*
 * Keeps the novel collection's loading, empty and error views in step with the shared page list.
 * On attach it takes the page list, adapter and recycler helper from the shared presenter and
 * listens to the page list's load callbacks. After each load or data change it posts whether the
 * collection has items, then shows a spinner, a find-novels empty state or a retry state. The
 * empty-state action opens the find-novels page through the login component, and the retry action
 * refreshes only when the network is up.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.LoginApi;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingHalfView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectBasePresenter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.BookshelfStateEvent;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.NetworkUtils2;

import org.greenrobot.eventbus.EventBus;
public class NovelCollectListPresenter extends NovelCollectBasePresenter {
    /**
     * A half-page view whose state switches between a spinner, the empty state and the retry
     * state.
     */
    public KSPageLoadingHalfView loadingView;
    /**
     * Created in code in onBindView; this class only starts its loading animation or hides it.
     */
    public LoadingView emptyView;
    public PageList<?, Book> pageList;
    public RecyclerAdapter<Book, ?> adapter;
    public RecyclerHeaderFooterAdapter recyclerHelper;
    public final PageListListener pageListListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean fromUser, boolean refresh) {
            // A user-driven load shows the half-page spinner only when the adapter asks for it;
            // other loads animate the in-list loading view if the helper currently shows it.
            if (fromUser) {
                if (adapter.shouldShowLoading()) {
                    loadingView.show();
                }
            } else {
                if (recyclerHelper.isLoadingViewShown(emptyView)) {
                    emptyView.startLoading();
                }
            }
        }

        @Override
        public void onFinishLoading(boolean empty, boolean hasMore) {
            loadingView.hide();
            publishCollectStatus();

            // Both the callback flag and the list itself must be empty before the empty state is
            // shown.
            if (empty && pageList.isEmpty()) {
                showEmptyStateView();
            }
            // The in-list loading view is hidden on every finish, whether or not the empty state
            // appeared.
            hideEmptyView();

        }

        @Override
        public void onLoadResult(boolean success, int errorCode, String errorMsg) {
            loadingView.hide();
            publishCollectStatus();
            if (success) {
                // A successful load that leaves no items shows the retry state rather than the
                // empty state.
                if (pageList.getItems().size() == 0) {
                    showErrorWithRetry();
                }
            } else {
                // A failure only shows a toast: the network error code gets the network message,
                // and any other code gets a generic error.
                if (NetworkErrorCode.NETWORK_ERROR.code == errorCode) {
                    ToastUtils.showNetworkError(getContext());
                } else {
                    ToastUtils.showError(getContext());
                }
            }
            hideEmptyView();
        }

        @Override
        public void onPageListDataModified(boolean scrollToTop) {
            loadingView.hide();
            publishCollectStatus();
            if (pageList.isEmpty()) {
                showEmptyStateView();
            } else {
                hideEmptyView();
            }
        }
    };

    private void onRetryClick(View view) {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // The refresh is skipped while the page list is unset; taps while offline only show
            // the network toast.
            if (pageList != null) {
                pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }

    private void onFindNovelClick(View view) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        reportFindNovelClick();
        LoginApi loginApi = ComponentManager.getComponent(LoginApi.class);
        if (loginApi != null) {
            loginApi.openFindNovelPage();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // These references are copied once per attach, so the listener and helpers here work on
        // what the shared presenter held at that moment.
        pageList = presenter.pageList;
        adapter = presenter.adapter;
        recyclerHelper = presenter.recyclerHelper;
        pageList.addListener(pageListListener);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        loadingView = (KSPageLoadingHalfView) findView(MineIds.novelLoadingView);
        emptyView = new LoadingView(getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pageList.removeListener(pageListListener);
    }

    public final void hideLoadingIfNeeded() {
        if (recyclerHelper.isLoadingViewShown(emptyView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void reportFindNovelClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_FIND_NOVEL"));
    }

    public final void reportFindNovelShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_FIND_NOVEL"));
    }

    public final void publishCollectStatus() {
        // The flag is true when the list has at least one item; it is posted on every load result,
        // load finish and data change.
        EventBus.getDefault().post(new BookshelfStateEvent("novel_collect", !pageList.isEmpty()));
    }

    public final void showErrorWithRetry() {
        hideLoadingIfNeeded();
        loadingView.setState(KSPageLoadingHalfView.Builder.obtain().setActionListener(this::onRetryClick));
    }

    public final void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public final void showEmptyStateView() {
        hideLoadingIfNeeded();
        // When offline, the retry state replaces the empty state, but the find-novels show event
        // is reported in both cases.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            loadingView.setState(KSPageLoadingHalfView
                    .Builder.obtain()
                    .setTitle(MineStrings.emptyTitle)
                    .setDescription(MineStrings.emptyHint)
                    .setActionListener(this::onFindNovelClick));
        } else {
            showErrorWithRetry();
        }
        reportFindNovelShow();
    }
}
