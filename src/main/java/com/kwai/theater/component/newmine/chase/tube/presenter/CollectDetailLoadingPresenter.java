/*
 * Shows loading, empty and error states for the collected-tube list by observing the caller
 * context's page list. Loading the first page shows a centered spinner only when the adapter is
 * empty; loading a later page shows a load-more footer. After each finish, error or data change,
 * the presenter posts an InnerClassDataChangeEvent saying whether the list has data, and it shows
 * the empty tip when no items remain. onBind copies the page list and adapters out of the caller
 * context and uses the views that onCreate built, so onCreate must run first.
 */
package com.kwai.theater.component.newmine.chase.tube.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class CollectDetailLoadingPresenter extends CollectDetailBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Copied from the caller context in onBind; onUnbind unregisters the observer from this same
     * reference.
     */
    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isFirstPage, boolean isFromCache) {
            if (isFirstPage) {
                // The center spinner is skipped when the adapter already has rows, so existing
                // content stays visible during a refresh.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isFirstPage, boolean isEmpty) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            if (isFirstPage) {
                // Only an empty first page shows the empty tip; a later page leaves the existing
                // rows as they are.
                if (mPageList.getItems().size() == 0) {
                    showNoDataTip();
                }
            }
            // The footer is hidden at the end of every finish, error and data-modified callback,
            // so it shows only while a later page is loading.
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onError(boolean isFirstPage, int error, String msg) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // A failed first page with no items shows the retry error view. A failure on a first
            // page that has items, or on a later page, only shows a toast, chosen by whether the
            // code is the no-network error.
            if (isFirstPage) {
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == error) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean fullRefresh) {
            notifyDataChanged();
            // If a modification leaves no items, the empty tip is shown; otherwise any earlier tip
            // is hidden.
            if (mPageList.getItems().size() == 0) {
                showNoDataTip();
            } else {
                mKSPageLoadingView.hide();
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    };

    private void notifyDataChanged() {
        // Posts the tag together with whether the page list holds data, for subscribers elsewhere.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("tub_collect", !mPageList.isEmpty()));
    }

    private void showLoadErrorTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig
                .obtain()
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry button refreshes only when a network is connected; otherwise
                        // it shows a toast and leaves the error view in place.
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (mPageList != null) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }
                })
        );
        // The error image is looked up after showLoadErrorTip and hidden; the null check covers
        // layouts without that id.
        ImageView errorImageView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorImageView != null) {
            errorImageView.setVisibility(View.GONE);
        }
    }

    private void showNoDataTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig
                .obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_mine_history_tube_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty-state button opens the home tube feed, but only when a
                        // HomeComponent is registered.
                        HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
                        if (homeComponent != null) {
                            homeComponent.gotoHomeRecFeedTube();
                        }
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
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        // The load-more view is added as the adapter footer, so it sits below the last row.
        mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loading view's id depends on the novel-module config flag, so the layout must
        // contain the view that matches it.
        int loadingId = R.id.ksad_page_loading_no_novel;
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            loadingId = R.id.ksad_page_loading;
        }
        mKSPageLoadingView = findViewById(loadingId);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
