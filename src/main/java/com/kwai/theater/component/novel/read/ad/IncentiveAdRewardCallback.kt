/*
 * Handles the results of a reward ad in the novel reader. On success, it saves the llsid and
 * creative id and passes the reward details to ShowRewardAdUtils, with a flag for whether the
 * strategy's line type is COIN. On close, with at least one success, it either finishes the coin
 * flow and moves every reader listener to the next page, or, for FREE, reports the finish to
 * ReaderAdManagerV2 keyed on the saved ids. The close path therefore relies on success having run
 * first on the same instance.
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

class IncentiveAdRewardCallback(
    private val adStrategy: AdStrategy,
    private val tubeRewardInfo: TubeRewardInfo
) :
    TubeRewardCallback {
    /**
     * These are written on success and read on close to build the idempotent id, and they stay 0
     * if close arrives without a prior success.
     */
    var mLlsid = 0L
    var mCreativeId = 0L
    override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
        if (PatchProxy.applyVoidOneRefs(
                callbackInfo,
                this,
                IncentiveAdRewardCallback::class.java,
                "2"
            )
        ) {
            return
        }
        mLlsid = callbackInfo.getLlsid()
        mCreativeId = callbackInfo.getCreativeId()
        ShowRewardAdUtils.getInstance().handleRewardCallBackAction(
            tubeRewardInfo,
            callbackInfo.getTaskSessionId(),
            callbackInfo.getLlsid(),
            callbackInfo.getCreativeId(),
            callbackInfo.getCreativeId(),
            callbackInfo.rewardToken,
            callbackInfo.bidInfo,
            adStrategy.getAdLineType() === NovelAdStyle.COIN
        )
    }

    override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
        if (PatchProxy.applyVoidOneRefs(
                callbackInfo,
                this,
                IncentiveAdRewardCallback::class.java,
                "1"
            )
        ) {
            return
        }
        // A close with no successful reward does nothing, and so does any line type other than
        // COIN or FREE.
        if (callbackInfo.getTotalSuccessCount() > 0) {
            // The === operator compares identity, so this branch runs only for the COIN constant
            // instance itself.
            if (adStrategy.getAdLineType() === NovelAdStyle.COIN) {
                ShowRewardAdUtils.getInstance()
                    .handleRewardDetailInfo(callbackInfo.getTaskSessionId(), "")
                for (listener in ReaderAdManagerV2.listeners) {
                    listener.onMoveNextPage()
                }
            } else if (adStrategy.getAdLineType() === NovelAdStyle.FREE) {
                val param = NovelParam().apply {
                    setNovelAdType(adStrategy.getAdLineType().type)
                    // For example, llsid 123 and creative id 456 give "123_456".
                    setIdempotentId(mLlsid.toString() + "_" + mCreativeId)
                    setAdFinishTime(System.currentTimeMillis())
                }
                ReaderAdManagerV2.requestCoinAdFinish(param)
            }
        }
    }

    override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
        if (PatchProxy.applyVoidOneRefs(
                callbackInfo,
                this,
                IncentiveAdRewardCallback::class.java,
                "3"
            )
        ) {
            return
        }
    }
}
