/*
 * Drives the loading, empty and error states of a paged list of collected tubes by observing its
 * PageList. onBind takes the list and adapters shared through mCallerContext, adds a load-more
 * footer and registers the observer, which onUnbind removes. On each observer event the presenter
 * updates a full-page KSPageLoadingView or the footer. It also posts an InnerClassDataChangeEvent
 * saying whether the list has items. onCreate must run before onBind, since the observer uses the
 * views it creates.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.presenter;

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
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class CollectDetailLoadingPresenter extends CollectDetailBasePresenter {
    /**
     * Taken from mCallerContext in onBind, in the same step that registers the observer, so the
     * observer finds it set.
     */
    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Created in onCreate and attached as a footer in onBind; every finish, error or data change
     * sets it to GONE.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(final boolean isFirstPage, final boolean isEmpty) {
            //加载
            if (isFirstPage) {
                // A first-page load shows the centre spinner only when nothing is displayed yet,
                // so a refresh over existing items keeps them visible; later pages use the footer
                // instead.
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                mKSPageLoadMoreView.showLoading();
            }

        }

        @Override
        public void onFinishLoading(final boolean isFirstPage, final boolean isEmpty) {
            //加载完成
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // The empty tip appears only when the first page finished with zero items; an empty
            // later page leaves the current list as it is.
            if (isFirstPage && mPageList.getItems().size() == 0) {
                showNoDataTip();
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onError(final boolean isFirstPage, final int errorCode, final String errorMsg) {
            mKSPageLoadingView.hide();
            notifyDataChanged();
            // For the first page, a full-page error appears only when no items remain to show; for
            // later pages the items stay and a toast tells ERROR_NO_NETWORK apart from any other
            // error.
            if (isFirstPage) {
                //第一页加载失败
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(final boolean isEmpty) {
            notifyDataChanged();
            // Data changes outside loading, e.g. removing the last collected tube, switch to the
            // empty tip; any remaining item hides the loading view.
            if (mPageList.getItems().size() == 0) {
                showNoDataTip();
            } else {
                mKSPageLoadingView.hide();
            }
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    };

    private void notifyDataChanged() {
        // Posted on the default EventBus with key "tub_collect" after every finish, error or
        // modification; the flag is true when the page list has at least one item.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("tub_collect", !mPageList.isEmpty()));
    }

    private void showNoDataTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setErrorTitleResId(R.string.ksad_page_loading_mine_history_tube_empty_tip)
                .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button opens the home feed only if a HomeComponent is registered;
                        // otherwise the tap does nothing.
                        HomeComponent component = ComponentsManager.get(HomeComponent.class);
                        if (component != null) {
                            component.gotoHomeRecFeedTube();
                        }
                    }
                }));
        // The error image is hidden in both tips, leaving only the title and button.
        ImageView ivError = (ImageView) mKSPageLoadingView.findViewById(com.kwai.theater.component.mine.R.id.ksad_error_img);
        if (ivError != null) {
            ivError.setVisibility(View.GONE);
        }
    }

    private void showLoadErrorTip() {
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                .setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry refreshes the page list only when a network is connected;
                        // otherwise it shows a network-error toast and makes no request.
                        if (NetUtil.isNetworkConnected(getContext())) {
                            if (mPageList != null) {
                                mPageList.refresh();
                            }
                        } else {
                            AppToastUtil.showNetWorkError(getContext());
                        }
                    }
                }));
        ImageView ivError = (ImageView) mKSPageLoadingView.findViewById(com.kwai.theater.component.mine.R.id.ksad_error_img);
        if (ivError != null) {
            ivError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(
                ConfigManagerSingle.Companion.getInstance().getShowNovelModule() ? R.id.ksad_page_loading : R.id.ksad_page_loading_no_novel);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
        mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
        // Paired with unregisterObserver in onUnbind, so the page list stops calling this
        // presenter once it is unbound.
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }
}
