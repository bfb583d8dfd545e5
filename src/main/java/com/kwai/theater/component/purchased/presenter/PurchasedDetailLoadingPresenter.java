/*
 * Drives the loading, empty, error and load-more states of the purchased-detail list by observing
 * its page list. When a first page starts loading, a centered spinner appears only if the adapter
 * has no rows; later pages use the load-more spinner instead. A finished load hides the spinner,
 * and an empty first page shows an empty tip whose button goes to the home feed. An error leads to
 * a login prompt, a toast or a retry tip, depending on login state, which page failed and whether
 * rows are shown. onCreate must run before onBind, which caches the page list and adapters from
 * the caller context.
 */
package com.kwai.theater.component.purchased.presenter;

import android.view.View;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailLoadingPresenter extends PurchasedDetailBasePresenter {
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private KSPageLoadingView mKSPageLoadingView;
    private PageList<?, PurchasedInfo> mPageList;
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * The callbacks read mRecyclerAdapter and mRecyclerHeaderFooterAdapter, which are assigned in
     * onBind, so they expect bind to have run first.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        public void onStartLoading(boolean firstPage, boolean isCache) {
            // Hides a stale load-more footer only when the header/footer adapter actually holds
            // that view.
            if (PurchasedDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.containsFooterView(PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
            }
            if (firstPage) {
                // A first-page refresh over rows already shown keeps those rows visible instead of
                // covering them with the centered spinner.
                if (PurchasedDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                    PurchasedDetailLoadingPresenter.this.mKSPageLoadingView.showCenterLoading();
                }
            } else {
                PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.showLoading();
            }
        }

        public void onFinishLoading(boolean firstPage, boolean isCache) {
            PurchasedDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            if (!firstPage) {
                PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
            } else if (PurchasedDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                PurchasedDetailLoadingPresenter.this.showNoDataTip();
            } else {
                PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
            }
            PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        public void onError(boolean firstPage, int errorCode, String errorMsg) {
            PurchasedDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            // Order matters here. A logged-out user always gets the login prompt, whatever the
            // page or error code, and only logged-in users reach the page checks.
            if (!LoginManager.getInstance().isLogin()) {
                PurchasedDetailLoadingPresenter.this.showGoLoginTip();
            } else if (!firstPage) {
                // For a later page the existing rows stay and only a toast appears: the no-network
                // code gives the network toast, and any other code gives the data-error toast.
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(PurchasedDetailLoadingPresenter.this.getContext());
                } else {
                    AppToastUtil.showDataError(PurchasedDetailLoadingPresenter.this.getContext());
                }
            } else if (PurchasedDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                PurchasedDetailLoadingPresenter.this.showLoadErrorTip();
            }
            PurchasedDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        public void onPageListDataModified(boolean changed) {
            // After a local change, a list left with no items switches to the no-data tip;
            // otherwise the loading view is hidden so the remaining rows show.
            if (PurchasedDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                PurchasedDetailLoadingPresenter.this.showNoDataTip();
                return;
            }
            PurchasedDetailLoadingPresenter.this.mKSPageLoadingView.setVisibility(View.GONE);
        }
    };
    private RecyclerAdapter<PurchasedInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    // Each item is counted as 116dp tall.
    private boolean itemsLessThanFullScreen() {
        // Adds 116 for each item, converts the sum to pixels, adds the navigation bar height and
        // compares the result with the display height. For example, 5 items give 580dp, about
        // 1740px at density 3; with a 126px bar that is about 1866px, under a 2400px display, so
        // the method returns true.
        int i = 0;
        for (PurchasedInfo purchasedInfo : this.mPageList.getItems()) {
            i += 116;
        }
        if (ViewUtils.dip2px(getContext(), i) + ViewUtils.getNavigationBarHeight(getActivity()) < ViewUtils.getDisplayHeight(getActivity())) {
            return true;
        }
        return false;
    }

    private void showGoLoginTip() {
        // The login prompt appears only when a network is connected; offline, the generic retry
        // tip is shown instead.
        if (NetUtil.isNetworkConnected(getContext())) {
            this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setErrorTitleResId(R.string.ksad_page_loading_purchased_not_login_tip).setErrorBtnResId(R.string.ksad_page_loading_collection_go_login__retry).setBtnClickListener(view -> {
                RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);
                // The login entry comes from the component registry, which may return null; in
                // that case the button does nothing.
                if (component != null) {
                    component.gotoLogin(getActivity());
                }
            }));
        } else {
            showLoadErrorTip();
        }
    }

    private void showLoadErrorTip() {
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
            // Connectivity is checked again at click time. Online, the button calls refresh on the
            // page list if one is cached; offline, it only shows a network toast.
            if (NetUtil.isNetworkConnected(getContext())) {
                PageList<?, PurchasedInfo> pageList = this.mPageList;
                if (pageList != null) {
                    pageList.refresh();
                }
            } else {
                AppToastUtil.showNetWorkError(getContext());
            }
        }));
    }

    private void showNoDataTip() {
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setErrorTitleResId(R.string.ksad_page_loading_purchased_empty_tip).setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry).setBtnClickListener(view -> {
            HomeComponent component = ComponentsManager.get(HomeComponent.class);
            // The go-home button does nothing when the home component is not registered.
            if (component != null) {
                component.gotoHomeRecFeedTube();
            }
        }));
    }

    public void onBind() {
        super.onBind();
        // The observer callbacks use these cached fields, so they are assigned before the observer
        // is registered.
        this.mPageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        this.mPageList = this.mCallerContext.mPageList;
        this.mRecyclerAdapter = this.mCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter = this.mCallerContext.mRecyclerHeaderFooterAdapter;
        this.mPageList.registerObserver(this.mPageListObserver);
    }

    public void onCreate() {
        super.onCreate();
        this.mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // The load-more view is built in code rather than found in the layout.
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    public void onUnbind() {
        super.onUnbind();
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }
}
