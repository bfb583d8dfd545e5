/*
 * Shows the loading, empty and error states of the collected-tube list by observing its PageList.
 * onBind takes the page list, adapters and select view model from the caller context and registers
 * one observer, and onUnbind removes it. Every load callback hides the center loading view, then
 * picks the no-data tip, the error tip or a toast. It then posts a MineTabPageDataChangeEvent
 * saying whether the list has items. onCreate has to run before any callback arrives, because it
 * creates the views the callbacks touch.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingHalfView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class ChaseTubeDetailLoadingPresenter extends CollectDetailBasePresenter {
    private KSPageLoadingHalfView mKSPageLoadingView;
    private KSPageLoadMoreView mKSPageLoadMoreView;
    private SelectViewModel mSelectViewModel;

    private PageList<?, TubeInfo> mPageList;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    private PageListObserver mPageListObserver;

    public ChaseTubeDetailLoadingPresenter() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "1")) {
            return;
        }

        // The observer is built once in the constructor, so onBind registers the same instance
        // that onUnbind later unregisters.
        mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onStartLoading(boolean isFirstPage, boolean empty) {
                if (PatchProxy.applyVoidBooleanBoolean(
                        getClass(), "1", this, isFirstPage, empty)) {
                    return;
                }

                // The center spinner appears only for a first page with nothing on screen, so a
                // refresh over existing rows keeps those rows visible. Later pages use the footer
                // spinner, and only while that footer is attached to the adapter.
                if (isFirstPage) {
                    if (mRecyclerAdapter.isEmpty()) {
                        mKSPageLoadingView.showCenterLoading();
                    }
                } else {
                    if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                        mKSPageLoadMoreView.showLoading();
                    }
                }
            }

            @Override
            public void onError(boolean isFirstPage, int code, String msg) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidThreeRefs(
                                isFirstPage,
                                Integer.valueOf(code),
                                msg,
                                this,
                                getClass(),
                                "3")) {
                    return;
                }

                mKSPageLoadingView.hide();
                // A first-page failure shows the full error tip only when no items are loaded;
                // otherwise the old rows stay. A later-page failure shows a toast: the network
                // toast when code equals ERROR_NO_NETWORK's code, and the data toast for any other
                // code.
                if (isFirstPage) {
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
                // Both calls run on every error path, so the footer and the tab's has-data flag
                // match the state after this load.
                showLoadMoreTip();
                notifyDataChanged();
            }

            @Override
            public void onFinishLoading(boolean isFirstPage, boolean empty) {
                if (PatchProxy.applyVoidBooleanBoolean(
                        getClass(), "2", this, isFirstPage, empty)) {
                    return;
                }

                mKSPageLoadingView.hide();
                // The empty tip is shown only when a first page finishes with no items. An empty
                // later page leaves the existing rows as they are.
                if (isFirstPage) {
                    if (mPageList.isEmpty()) {
                        showNoDataTip();
                    }
                }
                showLoadMoreTip();
                notifyDataChanged();
            }

            @Override
            public void onPageListDataModified(boolean hasMore) {
                if (PatchProxy.applyVoidBoolean(
                        getClass(), "4", this, hasMore)) {
                    return;
                }

                mKSPageLoadingView.hide();
                // Unlike the load callbacks, this checks emptiness whatever the page. Removing the
                // last item therefore shows the no-data tip.
                if (mPageList.isEmpty()) {
                    showNoDataTip();
                } else {
                    showLoadMoreTip();
                }
                notifyDataChanged();
            }
        };
    }

    private void notifyDataChanged() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "5")) {
            return;
        }

        // Posts the page name with true when items remain and false otherwise. For example, a
        // first page of three tubes posts true, and removing the last tube later posts false.
        EventBus.getDefault().post(new MineTabPageDataChangeEvent(mCallerContext.mDetailParam.pageName, !mPageList.isEmpty()));
    }

    private void showNoDataTip() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "6")) {
            return;
        }

        // The flag is read once when the tip is built, so the button's action always matches the
        // text shown. When the flag is true, the button opens the select dialog for this page
        // name. When it is false, the button goes to the home recommended tube feed through
        // HomeComponent.
        boolean isChaseSelectNotAll = mSelectViewModel.isChaseSelectNotAll();
        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingHalfView.DataConfig.obtain()
                        .setErrorTitleResId(isChaseSelectNotAll ? R.string.mine_select_empty_tip : R.string.ksad_page_loading_mine_history_tube_empty_tip)
                        .setErrorBtnResId(isChaseSelectNotAll ? R.string.mine_select_empty_icon_tip : R.string.ksad_page_loading_collection_empty_retry)
                        .setBtnClickListener(view -> {
                            if (isChaseSelectNotAll) {
                                mSelectViewModel.openSelectDialog(mCallerContext.mDetailParam.pageName);
                            } else {
                                ComponentsManager.get(HomeComponent.class).gotoHomeRecFeedTube();
                            }
                        }));
    }

    private void showLoadErrorTip() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "7")) {
            return;
        }

        hideLoadMoreTip();
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingHalfView.DataConfig.obtain()
                .setBtnClickListener(view -> {
                    // Retry refreshes the page list only when a network connection exists.
                    // Offline, it shows the network toast and leaves the error tip on screen.
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    private void hideLoadMoreTip() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "8")) {
            return;
        }

        // The footer's visibility is changed only while it is attached to the header-footer
        // adapter.
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreTip() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "9")) {
            return;
        }

        // Unlike hideLoadMoreTip, this sets the footer to GONE without checking that it is
        // attached.
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "3")) {
            return;
        }

        super.onBind();

        // These references come from the caller context, so its page list and adapters must be set
        // before bind. Registration comes last so that every callback finds these fields filled.
        mSelectViewModel = mCallerContext.mSelectViewModel;
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "2")) {
            return;
        }

        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingHalfView) findViewById(R.id.mine_chase_tube_page_loading);
        // The load-more view is created here, but this class only checks whether the adapter
        // contains it as a footer.
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailLoadingPresenter.class, "4")) {
            return;
        }

        super.onUnbind();
        // Unregistering stops a page list that outlives this binding from calling back into this
        // presenter's views.
        mPageList.unregisterObserver(mPageListObserver);
    }
}
