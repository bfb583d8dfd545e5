/*
 * Runs one ad source's bid as a suspend lambda: it fetches banner data for adType, takes an ecpm
 * bid from the field that type uses, and keeps the result in the shared adResultData only if it
 * outbids what is already there. Its outputs are adResultData, gdtError and gdtErrorCode, which
 * other runs can share, plus the bid recorded with BannerYlhBiddingHelper. Failures are reported
 * and logged but never rethrown, so a failing source does not stop the others.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.feedAd.banner.request.manager.model.AdException
import com.kwai.theater.component.feedAd.banner.request.manager.model.BannerAdResponse
import com.kwai.theater.component.feedAd.banner.util.BannerYlhBiddingHelper
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.KCLogReporter
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Executes a bidding job with error handling and reporting.
 */
internal class AdBiddingProcessorProcessBidsJobsClosure2x1x1x1(
    private val adType: Int,
    private val tubeId: String,
    private val adResultData: AtomicReference<BannerAdResponse?>,
    private val processor: AdBiddingProcessor,
    private val gdtError: AtomicReference<Boolean>,
    private val gdtErrorCode: AtomicReference<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 调用 Adapter 来获取广告数据
            val adData = BannerAdAdapter.fetchDataFromExternalService(adType, tubeId)
            // The requested type is stamped onto the returned data so later readers of the
            // response see which source it came from.
            adData.adType = adType

            // Stays 0 when type 1 has a null or empty template list, or for a type not listed
            // below, such as 6.
            var ecpmValue = 0L
            when (adType) {
                1 -> {
                    if (adData.adTemplateList?.isNotEmpty() == true) {
                        ecpmValue = adData.adTemplateList[0].mBidEcpm
                    }
                }
                2 -> {
                    ecpmValue = adData.kwaiAdInfo.adBaseInfo.ecpm
                }
                // Types 3, 4 and 5 all read their price from thirdAdInfo.
                3, 5, 4 -> {
                    ecpmValue = adData.thirdAdInfo.ecpm
                }
            }

            val bidResult = BannerAdResponse(adType, adData, ecpmValue)
            val adResult = adResultData.get()
            // 广告数据返回后保留出价最高的结果
            if (adResult == null) {
                adResultData.set(bidResult)
            } else if (bidResult.bidPrice > adResult.bidPrice) {
                adResultData.set(bidResult)
            }
            // GDT 独有的上报逻辑
            var hostGdtAdFeed: IHostGdtAdFeed? = null
            // Only type 4 passes a feed object to addBid; every other type passes null.
            if (adType == 4) {
                hostGdtAdFeed = adData.thirdAdInfo.ylhLoadAdClass as? IHostGdtAdFeed
            }
            BannerYlhBiddingHelper.addBid(AdBiddingProcessor.sessionId, adType, ecpmValue, hostGdtAdFeed)
            Logger.d(
                processor.TAG,
                "Bid processing success for $adType + ecpmValue: $ecpmValue" + "adData: $adData" + " channel ${bidResult}"
            )
        } catch (e: AdException) {
            KCLogReporter.reportBannerRequestFailed(e.adType, e.errorCode, e.message)
            if (adType == 4) {
                gdtError.set(true)
                gdtErrorCode.set(e.errorCode)
                // A type 4 failure is still recorded as a bid, with -1 as its price.
                BannerYlhBiddingHelper.addBid(AdBiddingProcessor.sessionId, adType, -1L, e.hostGdtAdFeed)
            }
            Logger.d(processor.TAG, "Bid processing failed for $adType: ${e.message}")
        } catch (e: Exception) {
            KCLogReporter.reportBannerRequestFailed(adType, -1, e.message)
            if (adType == 4) {
                gdtError.set(true)
                gdtErrorCode.set(-1)
            }
            Logger.d(processor.TAG, "Bid processing failed for $adType: ${e.message}")
        } catch (t: Throwable) {
            KCLogReporter.reportBannerRequestFailed(adType, -1, t.message)
            if (adType == 4) {
                gdtError.set(true)
                gdtErrorCode.set(-1)
            }
            Logger.d(processor.TAG, "Bid processing failed for $adType: ${t.message}")
        }
    }
}
