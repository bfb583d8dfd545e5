/*
 * Drives the package list's loading, empty and error displays from page-list events. On bind it
 * takes the page list, adapter and header/footer adapter from the shared model and registers one
 * listener, which is removed on unbind. The listener switches among three displays: a full-page
 * KSPageLoadingView, a LoadingView for later pages, and the date row (date container, text and
 * arrow). Whether the date row stays visible on an empty list depends on the model's hasDateFilter
 * flag.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

public class PackageListPresenter extends PackageBasePresenter {
    public RecyclerAdapter<TransactionsInfo, ?> adapter;
    public FrameLayout contentContainer;
    public LoadingView emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;
    public PageList<?, TransactionsInfo> pageList;
    public final PageListListener pageListListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean isFirstPage, boolean empty) {
            // emptyView is hidden here only if it is currently a footer of the header/footer
            // adapter.
            if (PackageListPresenter.this.refreshLayout.containsFooterView(PackageListPresenter.this.emptyView)) {
                PackageListPresenter.this.emptyView.setVisibility(8);
            }
            // The date row is hidden while any page loads.
            PackageListPresenter.this.setContentHidden(true);
            // The first page shows the full-page loader only when no rows are shown yet; later
            // pages use emptyView's loading state instead.
            if (isFirstPage) {
                if (PackageListPresenter.this.adapter.isEmpty()) {
                    PackageListPresenter.this.loadingView.show();
                }
            } else {
                PackageListPresenter.this.emptyView.startLoading();
            }
        }

        @Override
        public void onPageListDataModified(boolean isFirstPage) {
            // With no items, the date row stays visible only when a month filter is set, and the
            // full-page view switches to the empty message.
            if (PackageListPresenter.this.pageList.getItems().size() == 0) {
                PackageListPresenter.this.setContentHidden(!PackageListPresenter.this.model.hasDateFilter);
                PackageListPresenter.this.showEmptyState();
                return;
            }
            PackageListPresenter.this.setContentHidden(false);
            PackageListPresenter.this.loadingView.setVisibility(8);
            PackageListPresenter.this.emptyView.setVisibility(8);
        }

        @Override
        public void onError(boolean isFirstPage, int errorCode, String errorMsg) {
            PackageListPresenter.this.loadingView.hide();
            PackageListPresenter.this.setContentHidden(!PackageListPresenter.this.model.hasDateFilter);
            // A first-page failure shows a retry state only when no rows are shown. A later-page
            // failure keeps the rows and shows a toast, with a network-specific message when
            // errorCode equals the network error code.
            if (isFirstPage) {
                if (PackageListPresenter.this.adapter.isEmpty()) {
                    PackageListPresenter.this.showErrorState();
                }
            } else if (NetworkErrorCode.networkError.code == errorCode) {
                com.kwai.theater.framework.core.utils.toast.ToastUtils.showNetworkError(PackageListPresenter.this.getContext());
            } else {
                com.kwai.theater.framework.core.utils.toast.ToastUtils.showError(PackageListPresenter.this.getContext());
            }
            PackageListPresenter.this.emptyView.setVisibility(8);
        }

        @Override
        public void onFinishLoading(boolean isFirstPage, boolean empty) {
            PackageListPresenter.this.loadingView.hide();
            // On the first page, an empty result shows the empty message, and a filtered empty
            // result keeps the date row visible.
            if (isFirstPage) {
                if (PackageListPresenter.this.pageList.getItems().size() == 0) {
                    PackageListPresenter.this.showEmptyState();
                    if (PackageListPresenter.this.model.hasDateFilter) {
                        PackageListPresenter.this.setContentHidden(false);
                    }
                } else {
                    PackageListPresenter.this.setContentHidden(false);
                    PackageListPresenter.this.emptyView.setVisibility(8);
                }
            }
            // showMessage is told whether more pages exist.
            PackageListPresenter.this.emptyView.showMessage(PackageListPresenter.this.pageList.hasMore());
            // This final check applies the date-row rule for every page: hidden when empty unless
            // filtered, shown otherwise; emptyView ends GONE in both cases.
            if (PackageListPresenter.this.pageList.getItems().size() == 0) {
                PackageListPresenter.this.setContentHidden(!PackageListPresenter.this.model.hasDateFilter);
                PackageListPresenter.this.emptyView.setVisibility(8);
                return;
            }
            PackageListPresenter.this.setContentHidden(false);
            PackageListPresenter.this.emptyView.setVisibility(8);
        }
    };
    public KSPageLoadingView loadingView;
    public RecyclerHeaderFooterAdapter refreshLayout;

    @Override
    public void onBind() {
        super.onBind();
        this.pageList = this.model.pageList;
        this.adapter = this.model.adapter;
        this.refreshLayout = this.model.refreshLayout;
        // The listener uses views found in onCreate and fields set just above, and it receives
        // events only between this call and onUnbind.
        this.pageList.addListener(this.pageListListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.loadingView = (KSPageLoadingView) findView(MineIds.pageLoadingView);
        // These ids are the date container, date text and date arrow, so setContentHidden toggles
        // the date row whatever the field names say.
        this.contentContainer = (FrameLayout) findView(MineIds.dateContainer);
        this.emptyText = (TextView) findView(MineIds.dateText);
        this.emptyIcon = (ImageView) findView(MineIds.dateArrow);
        // Created in code, not found in the layout; it carries the later-page loading state.
        this.emptyView = new LoadingView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.pageList.removeListener(this.pageListListener);
    }

    public final void setContentHidden(boolean hide) {
        // All three views become GONE (8) when hide is true and VISIBLE (0) otherwise.
        if (hide) {
            this.contentContainer.setVisibility(8);
            this.emptyText.setVisibility(8);
            this.emptyIcon.setVisibility(8);
            return;
        }
        this.contentContainer.setVisibility(0);
        this.emptyText.setVisibility(0);
        this.emptyIcon.setVisibility(0);
    }

    public final void showEmptyState() {
        // The button is hidden, so the empty state offers no action.
        this.loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setMessageRes(MineStrings.emptyMessage).setButtonTextRes(MineStrings.emptyButtonText).setHideButton(true));
    }

    public final void showErrorState() {
        // The error config only adds a click listener that retries.
        this.loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageListPresenter.this.onRetryClick(v);
            }
        }));
    }

    private void onRetryClick(View v) {
        // Retries by refreshing the page list only when a network is available; otherwise it shows
        // a network-error toast and changes nothing.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            PageList<?, TransactionsInfo> pageList2 = this.pageList;
            if (pageList2 != null) {
                pageList2.refresh();
                return;
            }
            return;
        }
        com.kwai.theater.framework.core.utils.toast.ToastUtils.showNetworkError(getContext());
    }
}
