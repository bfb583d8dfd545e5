/*
 * Drives the loading, error and empty states of the novel shelf list by observing its page list.
 * The list, adapters and header/footer adapter are taken from mCallerContext in onBind, and the
 * observer is registered there and removed in onUnbind. The loading view and load-more view are
 * created in onCreate and must exist before any observer callback fires, because every callback
 * uses them. Each finished, failed or modified load also posts an event saying whether the list
 * has items.
 */
package com.kwai.theater.component.newmine.chase.novel.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailLoadingPresenter extends NovelCollectDetailBasePresenter {
    /**
     * Set in onBind from the shared caller context, so it is null before binding.
     */
    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;

    /**
     * Turns page-list lifecycle callbacks into view states; every outcome hides the center spinner
     * and re-posts the data-present event.
     */
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        // A failed refresh shows the error tip only when nothing is loaded, so books already on
        // screen stay visible. A failed later page shows a toast instead, choosing the network
        // message when the code equals the no-network error code and the data message otherwise.
        @Override
        public void onError(boolean isRefresh, int code, String msg) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            if (isRefresh) {
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == code) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            showLoadMoreTip();
        }

        // The no-data tip is shown only when a refresh ends empty; an empty later page leaves the
        // list as it is.
        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            if (isRefresh && mPageList.isEmpty()) {
                showNoDataTip();
            }
            showLoadMoreTip();
        }

        // Unlike onFinishLoading, this checks emptiness whatever the refresh flag, so removing the
        // last item still shows the empty tip.
        @Override
        public void onPageListDataModified(boolean isRefresh) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
        }

        // The center spinner appears only when the adapter is empty, so a refresh over existing
        // books does not cover them. The footer spinner is used only if the load-more view is
        // attached as a footer.
        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            if (isRefresh) {
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }
    };

    /**
     * Guards on the footer so a view that was never attached is left untouched.
     */
    private void hideLoadMoreTip() {
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Each book counts as 116 dp. For example, 5 books give 580 dp, which is converted to pixels
     * and added to the navigation bar height before comparing with the display height.
     */
    private boolean itemsLessThanFullScreen() {
        int totalHeightDp = 0;
        for (final Book book : mPageList.getItems()) {
            totalHeightDp += 116;
        }
        final int totalHeightPx = ViewUtils.dip2px(getContext(), totalHeightDp)
                + ViewUtils.getNavigationBarHeight(getActivity());
        return totalHeightPx < ViewUtils.getDisplayHeight(getActivity());
    }

    /**
     * Uses the same page and element names as the show event in logRetryBtnShow, so the two events
     * pair up.
     */
    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_FIND_NOVEL"));
    }

    /**
     * The event is tagged "novel_collect" and carries true when the page list holds at least one
     * item.
     */
    private void notifyDataChanged() {
        EventBus.getDefault().post(new InnerClassDataChangeEvent(
                "novel_collect",
                !mPageList.isEmpty()));
    }

    /**
     * The retry button refreshes only while the network is connected; otherwise it shows the
     * network toast and leaves the list alone.
     */
    private void showLoadErrorTip() {
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain(). setBtnClickListener(view -> {
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }
        ));
        // The error image may be missing from the layout, hence the null check.
        final ImageView errorImg = mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorImg != null) {
            errorImg.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * When online, the tip's button opens the home novel feed instead of retrying. Offline, it
     * falls back to the error tip. The show event is logged in both branches.
     */
    private void showNoDataTip() {
        hideLoadMoreTip();
        if (NetUtil.isNetworkConnected(getContext())) {
            mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_mine_history_novel_empty_tip)
                    .setErrorBtnResId(R.string.ksad_page_loading_novel_collection_empty_retry)
                    .setBtnClickListener(view -> {
                        // Drops rapid repeat taps so the home navigation runs once.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        logRetryBtnClick();
                        // The home component may be unavailable, in which case the tap does
                        // nothing after logging.
                        final HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
                        if (homeComponent != null) {
                            homeComponent.gotoHomeRecFeedNovel();
                        }
                    }));
            final ImageView errorImg = mKSPageLoadingView.findViewById(R.id.ksad_error_img);
            if (errorImg != null) {
                errorImg.setVisibility(View.GONE);
            }
        } else {
            showLoadErrorTip();
        }
        logRetryBtnShow();

    }

    /**
     * Registers the observer only after the fields are copied from the caller context, because the
     * callbacks read them.
     */
    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    /**
     * Unregistering here pairs with onBind so an unbound presenter gets no further callbacks.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
