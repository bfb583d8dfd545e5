/*
 * Reflects the paging state of the recommended feed in the page's loading view and in a load-more
 * footer. The constructor builds one page-list observer. onBind takes the page list and both
 * adapters from the caller context and registers that observer, and onUnbind removes it. Each
 * callback first hides the center loader, then branches on whether it concerns the first page and
 * whether the adapter already holds items. Center loading and error tips are used only while the
 * list is empty, so content already on screen is never covered. Later pages report progress
 * through the footer or a toast.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.view.View;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

public class RecFeedLoadingPresenter extends RecFeedBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Created in onCreate rather than inflated from the layout; it is attached to the
     * header/footer adapter as a footer only in onFinishLoading.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;

    /**
     * These three are null until onBind copies them from the caller context, and every observer
     * callback dereferences them.
     */
    private PageList<RecFeedResultData, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    public RecFeedLoadingPresenter() {
        this.mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onStartLoading(boolean firstPage, boolean empty) {
                // A first-page load with items already shown, such as a refresh, keeps the list
                // visible instead of covering it with the center loader.
                if (firstPage) {
                    if (mRecyclerAdapter.isEmpty()) {
                        mKSPageLoadingView.showCenterLoading();
                    }
                } else {
                    // Later pages show progress in the footer, not in the center view.
                    mKSPageLoadMoreView.showLoading();
                }
            }

            @Override
            public void onFinishLoading(boolean isEmpty, boolean hasMore) {
                mKSPageLoadingView.hide();

                // An empty result has two outcomes: with no items at all it shows the retry tip,
                // and with items already listed it makes sure the footer is attached.
                if (isEmpty) {
                    if (mRecyclerAdapter.isEmpty()) {
                        showNoDataTip();
                    } else {
                        // The containment check stops the same footer from being added twice when
                        // several empty results arrive in a row.
                        if (!mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                            mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
                        }
                    }
                }
                // Reads hasMore from the page list itself rather than from the callback argument,
                // then clears the footer spinner.
                mKSPageLoadMoreView.showLoadMoreTip(mPageList.hasMore());
                mKSPageLoadMoreView.hideLoadMoreLoading();
            }

            @Override
            public void onError(boolean firstPage, int errorCode, String errorMsg) {
                mKSPageLoadingView.hide();

                // For the first page the full-page error tip appears only when nothing is listed;
                // otherwise the existing items stay as they are.
                if (firstPage) {
                    if (mRecyclerAdapter.isEmpty()) {
                        showLoadErrorTip();
                    }
                } else {
                    // Errors on later pages leave the list intact and only show a toast, a network
                    // message for the no-network code and a data message for any other code.
                    if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                        AppToastUtil.showNetWorkError(getContext());
                    } else {
                        AppToastUtil.showDataError(getContext());
                    }
                }
                // Runs on both branches so a failed load-more never leaves the footer spinner
                // running.
                mKSPageLoadMoreView.hideLoadMoreLoading();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // Built once per create and reused across binds.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();

        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

        // Registered only after the fields above are set, because callbacks can arrive as soon as
        // the observer is registered.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Paired with the registration in onBind so a later unbind or rebind does not leave a
        // stale observer.
        mPageList.unregisterObserver(mPageListObserver);
    }

    private PageListObserver mPageListObserver;

    /**
     * Shows the no-data title with a retry button. A tap refreshes the page list only when the
     * network is connected and the list is set; otherwise it only shows a network toast.
     */
    private void showNoDataTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setErrorTitleResId(R.string.load_data_error_no_data)
                .setErrorBtnResId(R.string.ksad_page_home_loading_error_retry)
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (null != mPageList) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }
                }));
    }

    /**
     * Same retry behavior as showNoDataTip, but it keeps the loading view's default error title
     * and button.
     */
    private void showLoadErrorTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (null != mPageList) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }
                }));
    }
}
