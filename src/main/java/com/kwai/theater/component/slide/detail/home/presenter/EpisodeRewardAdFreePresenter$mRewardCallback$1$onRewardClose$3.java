/*
 * Handles the outcome of a request made on behalf of an EpisodeRewardAdFreePresenter. On success
 * it shows a toast giving the presenter's mAdFreeLength divided by 60 as the number of ad-free
 * minutes. On error it only checks the request argument and shows nothing.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeRewardAdFreePresenter$mRewardCallback$1$onRewardClose$3 extends RequestListenerAdapter<CommonBaseRequest, BaseResultData> {
    /**
     * The owning presenter, set once by the constructor; onSuccess reads its mAdFreeLength when it
     * builds the toast text.
     */
    public final /* synthetic */ EpisodeRewardAdFreePresenter this$0;

    public EpisodeRewardAdFreePresenter$mRewardCallback$1$onRewardClose$3(EpisodeRewardAdFreePresenter episodeRewardAdFreePresenter) {
        this.this$0 = episodeRewardAdFreePresenter;
    }

    @Override
    public void onError(@NotNull CommonBaseRequest request, int errorCode, @Nullable String errorMsg) {
        // When PatchProxy reports that it handled the call, the body is skipped.
        if (PatchProxy.applyVoidObjectIntObject(EpisodeRewardAdFreePresenter$mRewardCallback$1$onRewardClose$3.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        // Apart from this null check, errors are ignored, so a failed request shows no toast.
        Intrinsics.checkNotNullParameter(request, "request");
    }

    @Override
    public void onSuccess(@NotNull CommonBaseRequest request, @NotNull BaseResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, EpisodeRewardAdFreePresenter$mRewardCallback$1$onRewardClose$3.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        // The presenter's length is divided by 60 to give the minute count shown in the text.
        AppToastUtil.showToast("成功免" + (this.this$0.mAdFreeLength / 60) + "分钟广告");
    }
}
