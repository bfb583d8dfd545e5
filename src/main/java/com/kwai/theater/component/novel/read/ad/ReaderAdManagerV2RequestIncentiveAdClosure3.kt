/*
 * Reward callback for an incentive ad shown under an AdStrategy. A success stores the llsid and
 * creative id and reports the reward through ShowRewardAdUtils. A close then picks the follow-up
 * by the strategy's line type: COIN reports reward details and moves listeners to the next page,
 * and FREE sends a finish request built from the stored ids. onRewardSuccess must run before
 * onRewardClose for that request to carry real ids; otherwise both stay 0.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.base.utils.ShowRewardAdUtils
import com.kwai.theater.component.model.request.novel.NovelParam
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.reward.TubeRewardCallback

class ReaderAdManagerV2RequestIncentiveAdClosure3(
    val adStrategy: AdStrategy,
    val tubeRewardInfo: TubeRewardInfo
) : TubeRewardCallback {
    /**
     * Written on each success and read on close, so a later success overwrites the earlier values.
     */
    var mLlsid: Long = 0
    var mCreativeId: Long = 0

    override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
        // When PatchProxy reports the call as handled, the body below is skipped; the same guard
        // opens each callback.
        if (PatchProxy.applyVoidOneRefs(callbackInfo, this, ReaderAdManagerV2RequestIncentiveAdClosure3::class.java, "2")) {
            return
        }

        mLlsid = callbackInfo.llsid
        mCreativeId = callbackInfo.creativeId

        // creativeId is passed twice here (as the creative and as the ecpm).
        ShowRewardAdUtils.getInstance()
            .handleRewardCallBackAction(
                tubeRewardInfo,
                callbackInfo.taskSessionId,
                callbackInfo.llsid,
                callbackInfo.creativeId,
                callbackInfo.creativeId,
                callbackInfo.rewardToken
            )
    }

    override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
        if (PatchProxy.applyVoidOneRefs(callbackInfo, this, ReaderAdManagerV2RequestIncentiveAdClosure3::class.java, "1")) {
            return
        }

        // A close does nothing unless at least one reward succeeded, and line types other than
        // COIN and FREE are ignored.
        if (callbackInfo.totalSuccessCount > 0) {
            if (adStrategy.adLineType == NovelAdStyle.COIN) {
                ShowRewardAdUtils.getInstance().handleRewardDetailInfo(callbackInfo.taskSessionId, "")

                ReaderAdManagerV2.listeners.forEach { it.onMoveNextPage() }
            } else if (adStrategy.adLineType == NovelAdStyle.FREE) {
                // 调用免广接口
                val param = NovelParam().apply {
                    this.novelAdType = adStrategy.adLineType.type
                    // For example, llsid 12 and creative id 34 give "12_34"; with no prior success
                    // the id is "0_0".
                    this.idempotentId = "${mLlsid}_${mCreativeId}"
                    this.adFinishTime = System.currentTimeMillis()
                }
                ReaderAdManagerV2.requestCoinAdFinish(param)
            }
        }
    }

    override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
        if (PatchProxy.applyVoidOneRefs(callbackInfo, this, ReaderAdManagerV2RequestIncentiveAdClosure3::class.java, "3")) {
            return
        }
    }
}
