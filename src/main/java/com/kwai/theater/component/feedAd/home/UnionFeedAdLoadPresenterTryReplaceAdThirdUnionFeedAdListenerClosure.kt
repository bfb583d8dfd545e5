/*
 * Handles third-party union feed ad results for one session. Each callback counts down the shared
 * latch, and each loaded ad is offered to the presenter for replacement. A type 4 load or a feed
 * error marks the Gdt side finished and stores its feed or error code in shared atomics. The
 * bidding report is sent only after the Gdt side has finished and the countdown is flagged done or
 * the latch is at zero. The hasReported flag shared with other listeners caps it at one report.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class UnionFeedAdLoadPresenterTryReplaceAdThirdUnionFeedAdListenerClosure(
    private val isGdtFinished: AtomicBoolean,
    private val gdtAdRef: AtomicReference<IHostGdtAdFeed>,
    private val latch: CountDownLatch,
    private val sessionId: String,
    private val presenter: UnionFeedAdLoadPresenter,
    private val originDetailInfo: DetailInfo,
    private val isCountDownFinished: AtomicBoolean,
    private val hasReported: AtomicBoolean,
    private val isGdtError: AtomicBoolean,
    private val lastGdtErrorCode: AtomicInteger
) : ThirdUnionFeedAdListener {

    /**
     * This error path only releases the latch and leaves every Gdt flag untouched.
     */
    override fun onAdError(errorCode: Int, errorMsg: String?) {
        latch.countDown()
    }

    override fun onAdLoad(thirdAdInfo: ThirdAdInfo) {
        // A type 4 result marks the Gdt side finished. If ylhLoadAdClass is not an IHostGdtAdFeed,
        // gdtAdRef keeps its previous value.
        if (thirdAdInfo.adType == 4) {
            isGdtFinished.set(true)
            try {
                val loadAdClass = thirdAdInfo.ylhLoadAdClass
                (loadAdClass as? IHostGdtAdFeed)?.let { gdtAdRef.set(it) }
            } catch (t: Throwable) {
                // ignore
            }
        }
        latch.countDown()
        // The session id is stamped on the ad before it is handed to the presenter.
        thirdAdInfo.sessionId = sessionId
        presenter.replaceAdIfNeed(originDetailInfo, thirdAdInfo)

        // 检查是否需要上报
        if ((isCountDownFinished.get() || latch.getCount() == 0L) && isGdtFinished.get()) {
            // compareAndSet lets only the first callback that meets the condition send the report,
            // even when callbacks race.
            if (hasReported.compareAndSet(false, true)) {
                presenter.reportYlhBiddingInfo(
                    originDetailInfo,
                    isGdtError.get(),
                    gdtAdRef.get(),
                    sessionId,
                    lastGdtErrorCode.get()
                )
            }
        }
    }

    /**
     * Here isGdtFinished is set just below, so the report check only needs the countdown
     * condition.
     */
    override fun onAdError(feed: IHostGdtAdFeed?, errorCode: Int, errorMsg: String?) {
        latch.countDown()
        Logger.d("UnionFeedAdLoadPresenter", "广点通联盟广告加载失败，不替换广告")
        isGdtFinished.set(true)
        isGdtError.set(true)
        lastGdtErrorCode.set(errorCode)

        // 检查是否需要上报
        if (isCountDownFinished.get() || latch.getCount() == 0L) {
            if (hasReported.compareAndSet(false, true)) {
                presenter.reportYlhBiddingInfo(
                    originDetailInfo,
                    isGdtError.get(),
                    gdtAdRef.get(),
                    sessionId,
                    lastGdtErrorCode.get()
                )
            }
        }
    }

}
