/*
 * Shows a centered loading view while the preference page list loads, hides it when loading
 * finishes or fails, and on failure offers a retry button. The page list observer is registered in
 * onBind and removed in onUnbind. Each finished load also makes the caller context save the
 * original selected list.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.widget.RelativeLayout;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.preference.model.PreferenceResultData;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

public class PreferenceLoadingPresenter extends PreferenceBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;
    private PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isEmpty, boolean isFirstPage) {
            mKSPageLoadingView.showCenterLoading();
        }

        @Override
        public void onFinishLoading(boolean isEmpty, boolean hasMore) {
            if (isEmpty && ObjectUtil.isNotEmpty(mCallerContext.mPageList.getItems())) {
                addHeader();
            }
            // The view is hidden before the original selection is saved, and every finish saves it
            // again, including one that follows a retry refresh.
            mKSPageLoadingView.hide();
            // 统一保存 原始标签
            mCallerContext.saveOriSelectedList();
        }

        @Override
        public void onError(boolean isBackground, int errorCode, String errorMsg) {
            mKSPageLoadingView.hide();
            showLoadDataError();
        }
    };

    private void addHeader() {
    }

    private void showLoadDataError() {
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setBtnClickListener(v -> {
                            // A retry refreshes only when the network is connected; otherwise a
                            // network error toast is shown, and a null page list is ignored.
                            if (NetUtil.isNetworkConnected(getContext())) {
                                PageList<PreferenceResultData, UserPreferenceCategory> pageList =
                                        mCallerContext.mPageList;
                                if (pageList != null) {
                                    pageList.refresh();
                                }
                            } else {
                                AppToastUtil.showNetWorkError(getContext());
                            }
                        })
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with the unregister in onUnbind, so the observer is held only while bound.
        mCallerContext.mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mKSPageLoadingView.getLayoutParams();
        // The top margin is the status bar height plus 44dp. For example, a 72 px status bar at
        // density 3 gives 72 + 132 = 204 px.
        params.topMargin = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dip2px(getContext(), 44);
        mKSPageLoadingView.setLayoutParams(params);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mPageList.unregisterObserver(mPageListObserver);
    }
}
