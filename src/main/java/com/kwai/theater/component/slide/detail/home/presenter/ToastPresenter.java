/*
 * Shows a single toast naming the tube when a video starts playing in the home feed. isShowToast
 * becomes true after the first toast and is never reset. Unbinding and rebinding this instance
 * therefore shows no further toast.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class ToastPresenter extends HomeBasePresenter {
    /**
     * Per presenter instance; set only after a toast has actually been shown.
     */
    private boolean isShowToast;
    private DetailVideoListener mVideoListener;

    public ToastPresenter() {
        this.mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayStart(int position, DetailInfo detailInfo) {
                super.onVideoPlayStart(position, detailInfo);
                if (ToastPresenter.this.isShowToast) {
                    return;
                }
                // Items without tubeInfo are skipped without setting the flag, so a later video
                // that has tubeInfo can still trigger the toast.
                if (detailInfo.tubeInfo == null) {
                    return;
                }
                AppToastUtil.showToast(ToastPresenter.this.mCallerContext.mFragment.getActivity(), "已为您播放《" + detailInfo.tubeInfo.name + "》");
                // Set after showing, so every later start event returns early at the flag check.
                ToastPresenter.this.isShowToast = true;
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        HomeListenerManager.getInstance().addVideoListener(this.mVideoListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(this.mVideoListener);
    }
}
