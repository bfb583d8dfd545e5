/*
 * Drives the loading, error and empty states of the liked-episodes list by observing the shared
 * page list. The observer registered in onBind reacts to each load phase. While loading it shows a
 * centered spinner or the load-more footer. On failure it shows an error tip with retry or a
 * toast. When no items remain it shows an empty tip whose button calls into the home component,
 * and it hides the title row. onCreate must have looked up the views before any callback fires,
 * and onUnbind removes the observer.
 */
package com.kwai.theater.component.newmine.like.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.like.mvp.LikeDetailBasePresenter;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

public class LikeDetailLoadingPresenter extends LikeDetailBasePresenter {
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private KSPageLoadingView mKSPageLoadingView;
    private PageList<?, MineLikeEpisodeInfo> mPageList;
    private RecyclerAdapter<MineLikeEpisodeInfo, ?> mRecyclerAdapter;
    private View mTitle;
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean z, int i, String str) {
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            if (z) {
                if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                    LikeDetailLoadingPresenter.this.showLoadErrorTip();
                }
            } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == i) {
                AppToastUtil.showNetWorkError(LikeDetailLoadingPresenter.this.getContext());
            } else {
                AppToastUtil.showDataError(LikeDetailLoadingPresenter.this.getContext());
            }
            LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onFinishLoading(boolean z, boolean z2) {
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            // The empty tip is shown only when z is set and the list is empty; the title
            // visibility below uses 8, the value of View.GONE.
            if (z && LikeDetailLoadingPresenter.this.mPageList.isEmpty()) {
                LikeDetailLoadingPresenter.this.showNoDataTip();
            }
            LikeDetailLoadingPresenter.this.mTitle.setVisibility(LikeDetailLoadingPresenter.this.mPageList.isEmpty() ? 8 : View.VISIBLE);
            LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean z) {
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            LikeDetailLoadingPresenter.this.mTitle.setVisibility(LikeDetailLoadingPresenter.this.mPageList.isEmpty() ? 8 : View.VISIBLE);
            if (LikeDetailLoadingPresenter.this.mPageList.isEmpty()) {
                LikeDetailLoadingPresenter.this.showNoDataTip();
            } else {
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStartLoading(boolean z, boolean z2) {
            // The centered spinner appears only when the adapter has no rows, so a reload over
            // existing rows keeps them visible; other loads use the footer's loading state.
            if (z) {
                if (LikeDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                    LikeDetailLoadingPresenter.this.mKSPageLoadingView.showCenterLoading();
                }
            } else {
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.showLoading();
            }
        }
    };

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_LIKE").setElementName("TUBE_FIND_TUBE"));
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_MY_LIKE").setElementName("TUBE_FIND_TUBE"));
    }

    /**
     * The retry button refreshes only when the network is connected; otherwise it shows a network
     * toast and sends no request. The error image is hidden after the tip is set up.
     */
    private void showLoadErrorTip() {
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
            if (NetUtil.isNetworkConnected(getContext())) {
                PageList<?, MineLikeEpisodeInfo> pageList = LikeDetailLoadingPresenter.this.mPageList;
                if (pageList != null) {
                    pageList.refresh();
                    return;
                }
                return;
            }
            AppToastUtil.showNetWorkError(getContext());
        }));
        ImageView imageView = (ImageView) this.mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (imageView != null) {
            imageView.setVisibility(8);
        }
    }

    /**
     * Reuses the error-tip layout with empty-state text and button. The button logs a click and
     * calls gotoHomeRecFeedTube when a home component is registered. A show event is logged every
     * time this tip is displayed.
     */
    private void showNoDataTip() {
        this.mTitle.setVisibility(8);
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setErrorTitleResId(R.string.ksad_page_loading_mine_history_tube_empty_tip).setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry).setBtnClickListener(view -> {
            this.logRetryBtnClick();
            HomeComponent component = ComponentsManager.get(HomeComponent.class);
            if (component != null) {
                component.gotoHomeRecFeedTube();
            }
        }));
        ImageView imageView = (ImageView) this.mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (imageView != null) {
            imageView.setVisibility(8);
        }
        logRetryBtnShow();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The casts assume the context holds a page list and adapter of MineLikeEpisodeInfo items;
        // observer callbacks arrive only between this registration and onUnbind.
        this.mPageList = (PageList<?, MineLikeEpisodeInfo>) this.mCallerContext.mPageList;
        this.mRecyclerAdapter = (RecyclerAdapter<MineLikeEpisodeInfo, ?>) this.mCallerContext.mRecyclerAdapter;
        this.mPageList.registerObserver(this.mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
        View findViewById = findViewById(R.id.title);
        this.mTitle = findViewById;
        // The title starts visible and is hidden later by the observer once the list proves empty.
        findViewById.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregistering stops the page list from calling into this presenter after its views are
        // unbound.
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }
}
