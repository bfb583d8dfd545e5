/*
 * Exposes reward ads as the RewardAdComponent. showRewardDialog records a reward request with the
 * union monitor and then opens RewardVideoActivity. loadRewardAd asks KsRewardLoadManager for an
 * ad and turns the listener result into an AdRequestCallback success or error. closeRewardAd
 * releases the RewardUnionManager instance, and init does nothing.
 */
package com.kwai.theater.component.reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.model.ad.request.AdRequestCallback;
import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.kwai.loader.KwaiRewardAd;
import com.kwai.theater.component.reward.network.model.RewardRequestParams;
import com.kwai.theater.component.reward.network.request.KsRewardLoadManager;
import com.kwai.theater.component.reward.union.RewardUnionManager;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.reward.RewardCallback;
import com.kwai.theater.framework.core.reward.RewardReport;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;

public class RewardAdImpl extends BaseComponent implements RewardAdComponent {

    /**
     * Null info is ignored; otherwise a report built from the reward style, position id and tube
     * id is passed as a string to the monitor.
     */
    public static void reportReward(TubeRewardInfo tubeRewardInfo) {
        if (tubeRewardInfo != null) {
            // Fallback used when tubeInfo is null or its id is empty.
            String str = "NoTubeId";
            TubeInfo tubeInfo = tubeRewardInfo.tubeInfo;
            if (tubeInfo != null && !TextUtils.isEmpty(tubeInfo.tubeId)) {
                str = tubeRewardInfo.tubeInfo.tubeId;
            }
            RewardReport rewardReport = new RewardReport(1, tubeRewardInfo.rewardStyle, str);
            rewardReport.setPosId(tubeRewardInfo.posId);
            UnionRewardMonitor.startRewardRequest(rewardReport.toString(), tubeRewardInfo);
        }
    }

    @Override
    public void showRewardDialog(RewardCallback rewardCallback, TubeRewardInfo tubeRewardInfo) {
        // Reported before the activity is launched, which uses the context from ServiceProvider
        // rather than one from the caller.
        reportReward(tubeRewardInfo);
        RewardVideoActivity.launch(ServiceProvider.getContext(), rewardCallback, tubeRewardInfo);
    }

    @Override
    public Class<RewardAdComponent> getApiClass() {
        return RewardAdComponent.class;
    }

    @Override
    public void closeRewardAd() {
        RewardUnionManager.getInstance().release();
    }

    @Override
    public void loadRewardAd(long j10, @Nullable String str, @Nullable final AdRequestCallback<AdResultData> adRequestCallback) {
        // The request is made even with a null callback; its result is then dropped.
        KsRewardLoadManager.requestAd(new RewardRequestParams(j10, str), false, new RewardAdService.AdLoadListener() {
            @Override
            public void onAdError(RewardAdInfo2 rewardAdInfo2, int i10, int i11, String str2) {
                if (adRequestCallback == null) {
                    return;
                }
                // The second int argument is the one forwarded as the error code; the first is not
                // used.
                adRequestCallback.onError(i11, str2);
            }

            @Override
            public void onAdLoaded(RewardAdInfo2 rewardAdInfo2) {
                if (adRequestCallback == null) {
                    return;
                }
                AdResultData adResultData;
                // Only a KwaiRewardAd carries AdResultData here; any other ad type, or one with
                // null data, is reported as an EMPTY_RESULT error.
                if (rewardAdInfo2 instanceof KwaiRewardAd) {
                    adResultData = ((KwaiRewardAd) rewardAdInfo2).adResultData;
                } else {
                    adResultData = null;
                }
                if (adResultData != null) {
                    adRequestCallback.onSuccess(adResultData);
                } else {
                    adRequestCallback.onError(NetworkErrorCode.EMPTY_RESULT.errorCode, "adresult data is empty");
                }
            }
        });
    }

    @Override
    public void init(Context context) {
    }
}
