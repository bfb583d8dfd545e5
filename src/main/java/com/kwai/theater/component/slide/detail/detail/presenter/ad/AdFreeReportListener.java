/*
 * Receives the outcome of the ad-free report request that the reward callback sends. A success
 * shows a toast with the ad-free length in whole minutes. An error does nothing unless PatchProxy
 * takes the call.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdFreeReportListener extends RequestListenerAdapter<CommonBaseRequest, BaseResultData> {
    private final HotRewardAdFreePresenter presenter;

    public AdFreeReportListener(HotRewardAdFreePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(@NotNull CommonBaseRequest request, int errorCode, @Nullable String errorMsg) {
        // Past the PatchProxy check a failure is silent; the ad-free period the reward callback
        // started before sending this request stays in effect.
        if (PatchProxy.applyVoidObjectIntObject(AdFreeReportListener.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
    }

    @Override
    public void onSuccess(@NotNull CommonBaseRequest request, @NotNull BaseResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, AdFreeReportListener.class, "1")) {
            return;
        }
        // mAdFreeLength holds seconds, and integer division turns it into whole minutes, so 1200
        // gives 20 and 90 gives 1. The field is read when the response arrives, not when the
        // request was sent.
        AppToastUtil.showToast("成功免" + (this.presenter.mAdFreeLength / 60) + "分钟广告");
    }
}
