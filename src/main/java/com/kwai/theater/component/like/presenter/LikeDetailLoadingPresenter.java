/*
 * Drives the page's loading, error, empty-state and load-more footer UI from page-list events.
 * onCreate finds the center loading view and builds a footer view. onBind takes the page list and
 * adapters from the caller context and registers an observer, which onUnbind removes. The observer
 * shows center loading only for a first load into an empty adapter and otherwise shows the
 * footer's loading state. After data changes or a finished load, the footer stays attached only
 * when at least ten items exist. An empty list shows a prompt whose button closes the page and
 * goes to the home feed.
 */
package com.kwai.theater.component.like.presenter;

import android.view.View;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.like.mvp.LikeDetailBasePresenter;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailLoadingPresenter extends LikeDetailBasePresenter {
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private KSPageLoadingView mKSPageLoadingView;
    private PageList<?, LikeEpisodeInfo> mPageList;
    private RecyclerAdapter<LikeEpisodeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    /**
     * Each callback reads the page list's current item count rather than a count carried by the
     * event.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        // firstPageLoad marks a first-page load; the error tip appears only when nothing is shown
        // yet, and later pages toast instead.
        public void onError(boolean firstPageLoad, int errorCode, String errorMsg) {
            // Center loading is hidden in every error case before the error is reported.
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            if (firstPageLoad) {
                // A first-page error while items are already shown leaves the existing rows as
                // they are and shows no tip.
                if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                    LikeDetailLoadingPresenter.this.showLoadErrorTip();
                }
            } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                AppToastUtil.showNetWorkError(LikeDetailLoadingPresenter.this.getContext());
            } else {
                AppToastUtil.showDataError(LikeDetailLoadingPresenter.this.getContext());
            }
            // The footer hides after any error.
            LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        // An emptied list switches to the empty-state prompt; otherwise the center loading view is
        // hidden.
        public void onPageListDataModified(boolean allNewList) {
            if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                LikeDetailLoadingPresenter.this.showNoDataTip();
            } else {
                LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            }
            // With fewer than ten items the footer is detached and the method returns. So 9 items
            // leaves no footer, while 10 items keeps one.
            if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() < 10) {
                LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.removeFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView);
                return;
            }
            // containsFooterView prevents the same footer view from being added twice.
            if (!LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.containsFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.addFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView);
            }
            // The footer's top margin depends on the count modulo 3. Counts of 10, 13 or 16 give
            // remainder 1 and a -8dp margin; 11 or 12 give 0dp.
            if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() % 3 == 1) {
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.updateMarginTop(ViewUtils.dip2px(LikeDetailLoadingPresenter.this.getContext(), -8.0f));
            } else {
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.updateMarginTop(ViewUtils.dip2px(LikeDetailLoadingPresenter.this.getContext(), 0.0f));
            }
        }

        // A first-page load shows center loading only when the adapter is empty, so existing rows
        // stay uncovered. Later pages use the footer's loading state instead.
        public void onStartLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            if (firstPageLoad) {
                if (LikeDetailLoadingPresenter.this.mRecyclerAdapter.isEmpty()) {
                    LikeDetailLoadingPresenter.this.mKSPageLoadingView.showCenterLoading();
                }
            } else {
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.showLoading();
            }
        }

        // Hides center loading, then reconciles the footer and the empty state with the final item
        // count.
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.hide();
            // On a first load, an empty list shows the empty prompt. Otherwise the footer is
            // attached, though the count check below may remove it again.
            if (firstPageLoad) {
                if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                    LikeDetailLoadingPresenter.this.showNoDataTip();
                } else if (!LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.containsFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                    LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.addFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView);
                }
            }
            // The footer is set to GONE after every finished load, even when it stays attached to
            // the adapter.
            LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
            // Uses the same ten-item and modulo-3 rules as onPageListDataModified, so both paths
            // leave the footer in the same state for a given count.
            if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() < 10) {
                LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.removeFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView);
            } else {
                if (!LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.containsFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView)) {
                    LikeDetailLoadingPresenter.this.mRecyclerHeaderFooterAdapter.addFooterView(LikeDetailLoadingPresenter.this.mKSPageLoadMoreView);
                }
                if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() % 3 == 1) {
                    LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.updateMarginTop(ViewUtils.dip2px(LikeDetailLoadingPresenter.this.getContext(), -8.0f));
                } else {
                    LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.updateMarginTop(ViewUtils.dip2px(LikeDetailLoadingPresenter.this.getContext(), 0.0f));
                }
            }
            // An empty first load already showed the prompt above, so only a later-page load that
            // ends empty shows it here.
            if (LikeDetailLoadingPresenter.this.mPageList.getItems().size() == 0) {
                if (!firstPageLoad) {
                    LikeDetailLoadingPresenter.this.showNoDataTip();
                }
                LikeDetailLoadingPresenter.this.mKSPageLoadMoreView.setVisibility(View.GONE);
                return;
            }
            // Reached only when at least one item exists. It sets the center loading view to GONE
            // so it cannot cover the list.
            LikeDetailLoadingPresenter.this.mKSPageLoadingView.setVisibility(View.GONE);
        }
    };

    /**
     * super.onBind must run first because it sets mCallerContext. The fields the observer reads
     * are then cached before it is registered.
     */
    public void onBind() {
        super.onBind();
        PageList pageList = this.mCallerContext.mPageList;
        this.mPageList = pageList;
        this.mRecyclerAdapter = this.mCallerContext.mRecyclerAdapter;
        this.mRecyclerHeaderFooterAdapter = this.mCallerContext.mRecyclerHeaderFooterAdapter;
        pageList.registerObserver(this.mPageListObserver);
    }

    public void onCreate() {
        super.onCreate();
        this.mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // The footer view is created in code rather than found in the layout. It enters the
        // adapter only through the observer's add and remove calls.
        this.mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    public void onUnbind() {
        super.onUnbind();
        // Unregisters the same observer instance registered in onBind, so page-list events stop
        // reaching this presenter.
        this.mPageList.unregisterObserver(this.mPageListObserver);
    }

    private void showLoadErrorTip() {
        // The retry button refreshes the page list when a network connection exists. Without a
        // connection it only shows the network toast.
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
            if (NetUtil.isNetworkConnected(getContext())) {
                PageList<?, LikeEpisodeInfo> pageList = this.mPageList;
                if (pageList != null) {
                    pageList.refresh();
                    return;
                }
                return;
            }
            AppToastUtil.showNetWorkError(getContext());
        }));
    }

    private void showNoDataTip() {
        // Reuses the error tip with empty-state title and button text. The button logs a click and
        // finishes this activity. When a HomeComponent is registered, it then opens the home
        // recommendation feed.
        this.mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setErrorTitleResId(R.string.ksad_page_loading_like_empty_tip).setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry).setBtnClickListener(view -> {
            logRetryBtnClick();
            getActivity().finish();
            HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
            if (homeComponent != null) {
                homeComponent.gotoHomeRecFeedTube();
            }
        }));
        // Every call to showNoDataTip logs one show event, so each time the empty state appears it
        // is logged again.
        logRetryBtnShow();
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_MY_LIKE").setElementName("TUBE_FIND_TUBE"));
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_LIKE").setElementName("TUBE_FIND_TUBE"));
    }
}
