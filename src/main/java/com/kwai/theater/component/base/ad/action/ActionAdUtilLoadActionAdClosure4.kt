/*
 * Blocks on the shared latch until every load has reported, then rewrites ActionAdUtil.mAdDataList
 * under the ActionAdUtil lock so it holds only ads that pass isValidAd. It then hands the listener
 * the one with the highest ecpm. With no valid ad, it sends an error instead. Because await has no
 * timeout, the calling thread stays blocked until the count reaches zero.
 */
package com.kwai.theater.component.base.ad.action

import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import java.util.concurrent.CountDownLatch

class ActionAdUtilLoadActionAdClosure4(
    private val countDownLatch: CountDownLatch,
    private val listener: AdInternalCallback?,
) : SafeRunnable() {
    // Waits for all loads, keeps only valid ads and reports the one with the highest ecpm.
    override fun doTask() {
        countDownLatch.await()
        val validList: MutableList<AdResultData> = mutableListOf()
        synchronized(ActionAdUtil) {
            ActionAdUtil.mAdDataList.forEach { data ->
                if (ActionAdUtil.isValidAd(data.thirdAdInfo)) {
                    validList.add(data)
                }
            }
            ActionAdUtil.mAdDataList.clear()
            ActionAdUtil.mAdDataList.addAll(validList)
        }
        if (validList.isEmpty()) {
            listener?.onError(AdType.UNKNOWN.type, 40000, "no valid ad")
            return
        }
        // Only a strictly higher ecpm replaces the winner, and a missing ecpm counts as 0, so
        // ecpms null, 5, 5 pick the second ad.
        var winnerAd: AdResultData = validList[0]
        validList.forEach { data ->
            if ((winnerAd.thirdAdInfo?.ecpm ?: 0L) < (data.thirdAdInfo?.ecpm ?: 0L)) {
                winnerAd = data
            }
        }
        Logger.i("action_task", "win ad, adType: ${winnerAd.adType}, ecpm: ${winnerAd.thirdAdInfo?.ecpm}")
        listener?.onComplete(winnerAd)
    }
}
