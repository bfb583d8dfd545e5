/*
 * Drives the loading, no-data, error and load-more indicators of the channel page from PageList
 * events. onCreate finds the page loading view and creates a load-more footer. onBind takes the
 * page list and adapters from the caller context and registers the observer, and onUnbind removes
 * it, so mPageList is set only after a bind. Refreshes use the centered loading view, while later
 * pages use the footer, which is attached after the first non-empty refresh.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelBasePresenter;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

/**
 * 处理频道页面的 loading 页
 */
public class NovelGenderLoadingPresenter extends NovelChannelBasePresenter {
    private PageList<NovelChannelResultData, BookBlock> mPageList;
    private RecyclerAdapter<BookBlock, ?> mRecyclerAdapter;
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private KSPageLoadingView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    /**
     * Built once in the constructor, so the same instance is registered on bind and unregistered
     * on unbind.
     */
    private PageListObserver mPageListObserver;

    public NovelGenderLoadingPresenter() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "1")) {
            return;
        }
        mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onStartLoading(boolean isRefresh, boolean isFirstPage) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "1", this, isRefresh, isFirstPage)) {
                    return;
                }
                // A refresh shows the center spinner only when nothing is listed yet; with items
                // on screen it runs silently. Non-refresh loads use the footer spinner.
                if (isRefresh) {
                    if (mRecyclerAdapter.isEmpty()) {
                        mKSPageLoadingView.showCenterLoading();
                    }
                } else {
                    mKSPageLoadMoreView.showLoading();
                }
            }

            @Override
            public void onFinishLoading(boolean isRefresh, boolean isFirstPage) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "2", this, isRefresh, isFirstPage)) {
                    return;
                }
                // The center view is hidden on every finish; an empty refresh then reuses it for
                // the no-data tip.
                mKSPageLoadingView.hide();
                if (isRefresh) {
                    if (mRecyclerAdapter.isEmpty()) {
                        showNoDataTip();
                    } else {
                        // The containment check stops repeated refreshes from adding the footer
                        // twice.
                        if (!mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                            mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
                        }
                    }
                }
                // The footer's final state follows hasMore after every finish, including refreshes
                // that returned nothing.
                mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());
            }

            @Override
            public void onError(boolean isFirstPage, int ecode, String emsg) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(isFirstPage, ecode, emsg, this, getClass(), "3")) {
                    return;
                }
                mKSPageLoadingView.hide();
                // A first-page error shows the full-page error only when the list is empty; if old
                // items remain, only the loader is hidden. Later-page errors toast instead: the
                // network toast when ecode equals ERROR_NO_NETWORK, otherwise the data-error
                // toast.
                if (isFirstPage) {
                    if (mRecyclerAdapter.isEmpty()) {
                        showLoadErrorTip();
                    }
                } else {
                    if (ErrorCode.ERROR_NO_NETWORK.errorCode == ecode) {
                        AppToastUtil.showNetWorkError(getContext());
                    } else {
                        AppToastUtil.showDataError(getContext());
                    }
                }
                mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        // These references come from the caller context, which must hold them before bind; the
        // registration below needs mPageList to be non-null.
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

    /**
     * Reuses the error-tip view with the no-data title and a retry button. Retry refreshes the
     * list when a network is connected and otherwise toasts a network error.
     */
    private void showNoDataTip() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "5")) {
            return;
        }
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setErrorTitleResId(R.string.load_data_error_no_data).setErrorBtnResId(R.string.ksad_page_home_loading_error_retry).setBtnClickListener(view -> {
            if (NetUtil.isNetworkConnected(getContext())) {
                if (mPageList != null) {
                    mPageList.refresh();
                }
            } else {
                AppToastUtil.showNetWorkError(getContext());
            }
        }));
    }

    /**
     * Same retry behavior as the no-data tip, but keeps the default title and button of
     * DataConfig.
     */
    private void showLoadErrorTip() {
        if (PatchProxy.applyVoid(this, NovelGenderLoadingPresenter.class, "6")) {
            return;
        }
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
            if (NetUtil.isNetworkConnected(getContext())) {
                if (mPageList != null) {
                    mPageList.refresh();
                }
            } else {
                AppToastUtil.showNetWorkError(getContext());
            }
        }));
    }
}
