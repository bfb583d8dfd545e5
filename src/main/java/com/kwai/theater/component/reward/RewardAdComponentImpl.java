/*
 * Exposes the reward-ad component. Showing a reward video sends a click-set report, then launches
 * the reward activity with the caller's callback and reward data. Loading fetches a Kwai reward ad
 * through the load manager and adapts the internal callback to the caller's request listener. Init
 * and reward verification do nothing here.
 */
package com.kwai.theater.component.reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.kwai.loader.KwaiRewardAdControl;
import com.kwai.theater.component.reward.network.model.KwaiAdRequestParam;
import com.kwai.theater.component.reward.network.request.KwaiRewardLoadManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.reward.RewardStateInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.network.ErrorCode;

public class RewardAdComponentImpl extends DefaultComponents
    implements RewardAdComponent {

    @Override
    public void init(Context context) {
    }

    @Override
    public void showRewardVideoAd(
        TubeRewardCallback callback,
        TubeRewardInfo rewardData) {
        // The report is skipped when rewardData is null, but the launch still happens; the
        // activity then closes itself because it finds no reward info.
        logShowReward(rewardData);
        RewardAdVideoActivity.launch(
            ServiceProvider.getContext(), callback, rewardData);
    }

    @Override
    public void notifyRewardVerify() {

    }

    /**
     * Builds a state report from the reward style, tube id and position id, and sends its text
     * together with the reward data to the union monitor.
     */
    private static void logShowReward(TubeRewardInfo rewardData) {
        if (rewardData == null) {
            return;
        }
        // Falls back to the literal "NoTubeId" when tubeInfo is absent or its id is null or empty,
        // so the report never carries a null tube id.
        String tubeId = rewardData.tubeInfo != null && !TextUtils.isEmpty(rewardData.tubeInfo.tubeId) ?
            rewardData.tubeInfo.tubeId : "NoTubeId";
        BaseKCReportMsg rewardInfo = new RewardStateInfo(1, rewardData.rewardStyle, tubeId);
        rewardInfo.setPosId(rewardData.posId);
        UnionRewardMonitor.reportRewardClickSet(rewardInfo.toString(), rewardData);
    }

    @Override
    public Class<RewardAdComponent> getComponentsType() {
        return RewardAdComponent.class;
    }

    @Override
    public void loadKwaiReward(
        final long posId,
        @Nullable String spreadInfo,
        @Nullable final AdRequestListener<AdResultData> listener) {
        KwaiAdRequestParam param = new KwaiAdRequestParam(posId, spreadInfo);
        KwaiRewardLoadManager.requestAd(param, false,
            new RewardAdService.AdInternalCallback() {
                @Override
                public void onComplete(RewardAd ad) {
                    if (listener == null) {
                        return;
                    }
                    // Only a KwaiRewardAdControl carries result data. Any other RewardAd, or a
                    // null ad, yields null and is reported as ERROR_DATA_EMPTY instead of success.
                    final AdResultData data = ad instanceof KwaiRewardAdControl ? ((KwaiRewardAdControl) ad).mAdResultData : null;
                    if (data != null) {
                        // listener is marked @Nullable and is checked for null before either the
                        // success or the error path calls it.
                        listener.onSuccess(data);
                    } else {
                        listener.onError(ErrorCode.ERROR_DATA_EMPTY.errorCode, "adresult data is empty");
                    }
                }

                @Override
                public void onError(RewardAd rewardAd, int ecpm, int errorCode, String message) {
                    if (listener == null) {
                        return;
                    }
                    listener.onError(errorCode, message);
                }
            });
    }
}
