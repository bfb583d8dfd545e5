/*
 * Joins a third-party feed ad load to HomeAdRequestPresenter, sharing atomic flags and references
 * that the presenter also receives. A load tags the ad with the session id and may replace the
 * shown ad. It asks for a bidding report once both the countdown flag and isGdtFinished are set.
 * The error path with a feed records the failure and always asks for a report.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class HomeAdRequestPresenterReplaceThirdAdThirdUnionFeedAdListenerClosure(
    val isGdtFinished: AtomicBoolean,
    val gdtAdRef: AtomicReference<IHostGdtAdFeed?>,
    val sessionId: String,
    val presenter: HomeAdRequestPresenter,
    val detailInfo: DetailInfo,
    val isCountDownFinished: AtomicBoolean,
    val hasReported: AtomicBoolean,
    val isGdtError: AtomicBoolean,
    val lastGdtErrorCode: AtomicInteger
) : ThirdUnionFeedAdListener {

    override fun onAdLoad(thirdAdInfo: ThirdAdInfo) {
        // Only adType 4 sets isGdtFinished and may store the feed; other types skip straight to
        // session tagging.
        if (thirdAdInfo.adType == 4) {
            this.isGdtFinished.set(true)
            // Any Throwable while reading ylhLoadAdClass leaves gdtAdRef as it was, and the load
            // still continues.
            try {
                val feed = thirdAdInfo.ylhLoadAdClass as? IHostGdtAdFeed
                if (feed != null) {
                    gdtAdRef.set(feed)
                }
            } catch (unused: Throwable) {
            }
        }
        // The session id is written onto the ad before replaceThirdAdIfNeed, so the presenter
        // receives an already tagged ad.
        thirdAdInfo.sessionId = sessionId
        presenter.replaceThirdAdIfNeed(detailInfo, thirdAdInfo, sessionId)
        // If the countdown has not finished yet, this load sends no report.
        if (isCountDownFinished.get() && isGdtFinished.get()) {
            presenter.reportYlhBiddingInfo(
                detailInfo,
                sessionId,
                isCountDownFinished,
                hasReported,
                isGdtError,
                gdtAdRef,
                lastGdtErrorCode
            )
        }
    }

    override fun onAdError(errorCode: Int, message: String?) {
    }

    override fun onAdError(feed: IHostGdtAdFeed?, errorCode: Int, message: String?) {
        // Both flags and the code are set before the report call, so reportYlhBiddingInfo sees the
        // failure in the shared state.
        this.isGdtFinished.set(true)
        this.isGdtError.set(true)
        lastGdtErrorCode.set(errorCode)
        presenter.reportYlhBiddingInfo(
            detailInfo,
            sessionId,
            isCountDownFinished,
            hasReported,
            isGdtError,
            gdtAdRef,
            lastGdtErrorCode
        )
    }
}
