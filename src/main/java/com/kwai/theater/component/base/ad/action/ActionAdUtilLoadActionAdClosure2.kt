/*
 * Handles the result of one ad load that shares a CountDownLatch with other loads. On success it
 * stamps the load time into the ad's ext map, appends the result to ActionAdUtil.mAdDataList and
 * reports the fill. On error it reports a failure. Both paths count the latch down once, so
 * whoever awaits it can go on.
 */
package com.kwai.theater.component.base.ad.action

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.response.model.AdResultData
import java.util.concurrent.CountDownLatch

class ActionAdUtilLoadActionAdClosure2(
    val sessionId: String,
    val countDownLatch: CountDownLatch,
) : AdInternalCallback {
    override fun onComplete(data: AdResultData?) {
        data?.let { data ->
            val thirdAdInfo = data.thirdAdInfo
            thirdAdInfo?.adExt?.put("loaded", System.currentTimeMillis().toString())
            // The lock is ActionAdUtil itself, the same one taken when the list is filtered, so
            // adds from parallel callbacks and the filter never overlap.
            synchronized(ActionAdUtil) {
                ActionAdUtil.mAdDataList.add(data)
            }
            Logger.i("action_task", "CSJ ad loaded， ecpm: ${thirdAdInfo?.ecpm}")
            ActionAdUtil.reportAdRequestFillTask(thirdAdInfo, sessionId)
        }
        // A null result still counts down, so the waiter is released even when nothing was added.
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    override fun onError(
        adType: Int,
        errorCode: Int,
        errorMsg: String?,
    ) {
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
        Logger.i("action_task", "CSJ ad error, errorCode: $errorCode, errorMsg: $errorMsg")
        ActionAdUtil.reportAdRequestFail("BYTEDANCE", "CSJ_CODE_ID_PLACEHOLDER", sessionId)
    }

    override fun onError(adType: Int, errorCode: Int, errorMsg: String?, adFeed: IHostGdtAdFeed?) {
        AdInternalCallback.DefaultImpls.onError(this, adType, errorCode, errorMsg, adFeed)
    }
}
