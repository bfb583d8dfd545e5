/*
 * Listens for the result of a request made after a reward ad closes, and on success shows a toast
 * with the ad-free length in whole minutes, read from the presenter's mAdFreeLength at response
 * time.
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

/**
 * 关闭激励广告后的免广告请求回调，成功时提示免广告时长
 */
public final class EpisodeRewardAdFreePresenterMRewardCallbackOnRewardCloseClosure1x3 extends RequestListenerAdapter<CommonBaseRequest, BaseResultData> {
    /**
     * Read only when the response arrives, so a later change to mAdFreeLength is what the toast
     * shows.
     */
    private final EpisodeRewardAdFreePresenter mPresenter;

    public EpisodeRewardAdFreePresenterMRewardCallbackOnRewardCloseClosure1x3(EpisodeRewardAdFreePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onError(@NotNull CommonBaseRequest request, int result, @Nullable String msg) {
        // When PatchProxy reports the call as handled, the body is skipped.
        if (PatchProxy.applyVoidObjectIntObject(EpisodeRewardAdFreePresenterMRewardCallbackOnRewardCloseClosure1x3.class, "2", this, request, result, msg)) return;
        // Errors show nothing to the user.
        Intrinsics.checkNotNullParameter(request, "request");
    }

    @Override
    public void onSuccess(@NotNull CommonBaseRequest request, @NotNull BaseResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, EpisodeRewardAdFreePresenterMRewardCallbackOnRewardCloseClosure1x3.class, "1")) return;
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        // Division binds before concatenation and truncates, so a length of 150 shows "2" minutes.
        AppToastUtil.showToast("成功免" + mPresenter.mAdFreeLength / 60 + "分钟广告");
    }
}
