/*
 * Callback for a rewarded task tied to one AdStrategy. onRewardStart saves the task's start and
 * end times and reports the task event. onRewardFinish acts only when at least one reward was
 * granted. For COIN it queries the session and tells listeners that an ad loaded; for FREE it
 * sends a finish request keyed by the saved times. Other ad types do nothing, and closing the task
 * does nothing.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.theater.component.base.utils.TubeRewardHelper
import com.kwai.theater.component.model.request.novel.NovelParam
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallback
import com.kwai.theater.framework.core.reward.RewardCallbackInfo

class RewardListener(
    private val strategy: AdStrategy,
    private val info: TubeRewardInfo,
) : RewardCallback {
    /**
     * Both times stay 0 until onRewardStart runs.
     */
    var rewardStartTime = 0L
    var rewardEndTime = 0L

    override fun onRewardStart(callbackInfo: RewardCallbackInfo) {
        rewardStartTime = callbackInfo.startTime
        rewardEndTime = callbackInfo.endTime
        TubeRewardHelper.getInstance().reportTaskEvent(
            info,
            callbackInfo.taskId,
            callbackInfo.startTime,
            callbackInfo.endTime,
            callbackInfo.endTime,
            callbackInfo.extraData
        )
    }

    override fun onRewardFinish(callbackInfo: RewardCallbackInfo) {
        if (callbackInfo.rewardCount > 0) {
            if (strategy.adLineType == NovelAdStyle.COIN) {
                TubeRewardHelper.getInstance().querySessionInfo(callbackInfo.taskId, "")
                ReaderAdManagerV2.adListeners.forEach { it.onAdLoaded() }
            } else if (strategy.adLineType == NovelAdStyle.FREE) {
                val param = NovelParam()
                param.novelAdType = strategy.adLineType.type
                // The idempotent id joins the times saved at start, so 1000 and 31000 give
                // "1000_31000". If onRewardStart never ran, the id is "0_0".
                param.idempotentId = "" + rewardStartTime.toString() + "_" + rewardEndTime
                // The finish time uses the wall clock, unlike the cooldown deadlines, which use
                // elapsedRealtime.
                param.adFinishTime = System.currentTimeMillis()
                ReaderAdManagerV2.requestCoinAdFinish(param)
            }
        }
    }

    override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
    }
}
