/*
 * Handles the end of a rewarded ad shown from the reader. onRewardSuccess stores the llsid and
 * creative id and forwards them with the reward info. onRewardClose acts only if a reward
 * succeeded: a coin ad line moves every reader listener to the next page, while a free ad line
 * reports completion using the stored ids.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.novel.read.ad.model.AdType
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.theater.component.base.core.utils.ShowRewardAdUtils
import com.kwai.theater.component.model.request.novel.NovelParam
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.reward.TubeRewardCallback

class ReaderAdManagerV2RequestIncentiveAdClosure2(
  private val adStrategy: AdStrategy,
  private val tubeRewardInfo: TubeRewardInfo) : TubeRewardCallback {
   /**
    * Stays 0 until onRewardSuccess runs, so a close before any success builds its id from zeros.
    */
   private var mLlsid: Long = 0L
   private var mCreativeId: Long = 0L

   fun getMLlsid():Long {
      return mLlsid
   }

   fun setMLlsid(mLlsid: Long) {
      this.mLlsid = mLlsid
   }

   fun getMCreativeId():Long {
      return mCreativeId
   }

   fun setMCreativeId(mCreativeId: Long) {
      this.mCreativeId = mCreativeId
   }

   override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
   }

   override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
      // A close with no successful reward skips both branches.
      if (callbackInfo.totalSuccessCount > 0) {
         if (adStrategy.getAdLineType() === AdType.COIN) {
            ShowRewardAdUtils.getInstance()
              .handleRewardDetailInfo(callbackInfo.taskSessionId, "")

            var iterator = ReaderAdManagerV2.listeners.iterator()
            while (iterator.hasNext()) {
               (iterator.next() as ReaderAdManagerV2.ReaderAdListener).onMoveNextPage()
            }
         } else {
            if (adStrategy.getAdLineType() === AdType.FREE) {
               val param = NovelParam()
               param.setNovelAdType(adStrategy.getAdLineType().type)
               // Joins the two ids; for example, llsid 12 and creative 34 give "12_34".
               param.setIdempotentId(mLlsid.toString() + "_" + mCreativeId)
               param.setAdFinishTime(System.currentTimeMillis())
               ReaderAdManagerV2.requestCoinAdFinish(param)
            }
         }
      }
   }

   override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
      // Stored so that the later close callback can build the idempotent id.
      mLlsid = callbackInfo.llsid
      mCreativeId = callbackInfo.creativeId
      ShowRewardAdUtils.getInstance()
        .handleRewardCallBackAction(
          tubeRewardInfo,
          callbackInfo.taskSessionId,
          callbackInfo.llsid,
          callbackInfo.creativeId,
          callbackInfo.creativeId
        )
   }
}
