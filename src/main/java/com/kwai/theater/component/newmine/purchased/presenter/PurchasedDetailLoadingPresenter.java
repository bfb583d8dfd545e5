/*
 * Drives the loading, error, empty and load-more states of the purchased-detail list from
 * page-list events. onCreate finds the loading view and title and builds a load-more view. onBind
 * copies the page list and adapters from the caller context and registers the observer, which
 * onUnbind removes. An error shows a login prompt when logged out, a retry tip on a z failure with
 * no rows, or a toast otherwise. Each tip hides the error image, and the retry and empty tips also
 * hide the title.
 */
package com.kwai.theater.component.newmine.purchased.presenter;

import android.view.View;
import android.widget.ImageView;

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
import com.kwai.theater.component.newmine.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailLoadingPresenter extends PurchasedDetailBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;

    private FragmentPageVisibleHelper mPageVisibleHelper;
    private PageList<?, PurchasedInfo> mPageList;
    private RecyclerAdapter<PurchasedInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private View mTitle;

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {

        @Override
        public void onError(boolean z, int i, String str) {
            // The spinner is hidden before any branch, so it never stays up after a failure.
            mKSPageLoadingView.hide();
            // Login is checked first. When logged out, the login prompt replaces every other error
            // handling, and the early return leaves the load-more view as it was.
            if (!LoginManager.getInstance().isLogin()) {
                showGoLoginTip();
                return;
            }
            // With z true, a tip appears only if the adapter has no items, so rows already shown
            // stay visible after a failed reload. With z false, a toast picks the no-network or
            // the generic data message by error code.
            if (z) {
                if (mRecyclerAdapter.isEmpty()) {
                    showLoadErrorTip();
                }
            } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == i) {
                AppToastUtil.showNetWorkError(getContext());
            } else {
                AppToastUtil.showDataError(getContext());
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onFinishLoading(boolean z, boolean z2) {
            mKSPageLoadingView.hide();
            // When z is true and the list came back with no items, the empty tip replaces the
            // list.
            if (z) {
                if (mPageList.getItems().size() == 0) {
                    showNoDataTip();
                } else {
                    mKSPageLoadMoreView.setVisibility(View.GONE);
                }
            }

            // Restores the title that showNoDataTip or showLoadErrorTip may have hidden. An empty
            // list leaves it as it is.
            if (!mPageList.isEmpty()) {
                mTitle.setVisibility(View.VISIBLE);
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean z) {
            // Any edit that empties the list, for example removing the last purchased item, shows
            // the empty tip.
            if (mPageList.getItems().size() == 0) {
                showNoDataTip();
            } else {
                mKSPageLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStartLoading(boolean z, boolean z2) {
            // The load-more view is hidden only when it is attached as a footer of the
            // header/footer adapter.
            if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                mKSPageLoadMoreView.setVisibility(View.GONE);
            }
            // A z load shows the centre spinner only when no rows exist yet, so a reload over
            // existing rows does not cover them. Otherwise the load-more view shows its own
            // spinner.
            if (z) {
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }
        }
    };

    /**
     * Estimates the list height as 116 dp per item, converts it to pixels and adds the navigation
     * bar height. It returns true when that total is below the display height; for example, 5
     * items give 580 dp before conversion.
     */
    private boolean itemsLessThanFullScreen() {
        int i = 0;
        for (PurchasedInfo info : mPageList.getItems()) {
            i += 116;
        }
        if (ViewUtils.dip2px(getContext(), i) + ViewUtils.getNavigationBarHeight(getActivity()) < ViewUtils.getDisplayHeight(getActivity())) {
            return true;
        }
        return false;
    }

    /**
     * With a network, shows a not-logged-in tip whose button asks RecFeedComponent, when one is
     * registered, to open login. Without a network, it falls back to the retry tip.
     */
    private void showGoLoginTip() {
        if (NetUtil.isNetworkConnected(getContext())) {
            mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_purchased_not_login_tip)
                    .setErrorBtnResId(R.string.ksad_page_loading_collection_go_login__retry)
                    .setBtnClickListener(view -> {
                        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                        if (recFeedComponent != null) {
                            recFeedComponent.gotoLogin(getActivity());
                        }
                    })
            );
        } else {
            showLoadErrorTip();
        }

        // The error image is hidden after the tip is set up, on both branches.
        ImageView errorImageView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorImageView != null) {
            errorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The retry button refreshes the page list only when the network is connected. Otherwise it
     * just shows a network-error toast.
     */
    private void showLoadErrorTip() {
        // 隐藏标题
        mTitle.setVisibility(View.GONE);

        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
            // 加载失败时，点击Retry的回掉
            if (NetUtil.isNetworkConnected(getContext())) {
                if (mPageList != null) {
                    mPageList.refresh();
                }
            } else {
                AppToastUtil.showNetWorkError(getContext());
            }
        }));

        ImageView errorImageView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorImageView != null) {
            errorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * For the empty state, the button asks HomeComponent, if registered, to open the home rec feed
     * tube. The title stays hidden until a later finished load finds items.
     */
    private void showNoDataTip() {
        // 隐藏标题
        mTitle.setVisibility(View.GONE);

        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_mine_history_tube_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                .setBtnClickListener(view -> {
                    HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
                    if (homeComponent != null) {
                        homeComponent.gotoHomeRecFeedTube();
                    }
                })
        );
        ImageView errorImageView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorImageView != null) {
            errorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // These values come from the caller context, so they are read only after super.onBind has
        // set mCallerContext. The same mPageList is used to unregister in onUnbind.
        this.mPageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        this.mPageList = this.mCallerContext.mPageList;
        this.mRecyclerAdapter = this.mCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter = this.mCallerContext.mRecyclerHeaderFooterAdapter;
        this.mPageList.registerObserver(this.mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // The load-more view is created in code rather than found in the layout, and the title
        // starts out visible.
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
        mTitle = findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }
}
