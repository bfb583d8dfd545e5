/*
 * Runs one aggregated bid for a tube id and returns the winning ad, or null. Each run stores a
 * fresh request id in AdBiddingProcessor and loads through NativeAdAggregationManager, using the
 * config the processor builds for the tube id. It then walks every per-source load result, sending
 * a load success or load error report for each. YLH bid success or failure is reported at most
 * once per run. The processor, context and tube id are fixed per instance, and invoke can run
 * repeatedly.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import android.content.Context
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.feed.FeedAd2
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.feedAd.banner.util.BannerYlhBiddingHelper
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * Callable as a suspend function of a CoroutineScope; the scope argument is not used.
 */
internal class AdBiddingProcessorProcessKmpBidsClosure2(
    private val context: Context,
    private val processor: AdBiddingProcessor,
    private val tubeId: String
) : suspend (CoroutineScope) -> FeedAd2? {
    override suspend fun invoke(scope: CoroutineScope): FeedAd2? {
        // Each run replaces the shared request id, so the later failure logs in AdBannerRequester
        // carry the id of the latest bid; the YLH success or fail report uses this run's own id.
        val requestId = "${System.currentTimeMillis()}${UUID.randomUUID()}"
        AdBiddingProcessor.requestId = requestId
        // The Android context is wrapped in a PlatformContext because the aggregation loader takes
        // that type.
        val appContext = PlatformContext().apply { attachContext(context) }
        // Any throwable from loadAd, cancellation included, ends the call with no winner and no
        // load reports, so the call returns null instead of throwing.
        val bidResult = try {
            NativeAdAggregationManager
                .loadAd(appContext, processor.buildAdConfigOf(tubeId))
        } catch (e: Throwable) {
            return null
        }
        val loadInfos = bidResult.loadInfos

        // 优量汇没有加载失败时上报
        if (!loadInfos.any { it.nativeAd.source.adType == AdType.YLH && it.error != null }) {
            // This also runs when no YLH entry exists, e.g. loadInfos holding only UNION and KWAI
            // results still reports YLH bid success.
            BannerYlhBiddingHelper.reportBidSuccess(requestId)
        }

        // Example: two YLH entries with errors give two load-error reports but only one
        // reportBidFail, with the first entry's error code.
        var isYlhAdError = false
        for (loadInfo in loadInfos) {
            val error = loadInfo.error
            if (error != null) {
                // Every failed source gets a load-error report, whatever its type.
                CommercialReporter.reportLoadError(
                    loadInfo.nativeAd.source.adType.type,
                    error.code,
                    error.msg
                )
                // 优量汇失败只上报一次
                if (loadInfo.nativeAd.source.adType == AdType.YLH && !isYlhAdError) {
                    isYlhAdError = true
                    BannerYlhBiddingHelper.reportBidFail(
                        requestId,
                        error.code
                    )
                }
            } else {
                // UNION and KWAI are reported with codes 1 and 2, the same codes requestAd uses
                // for these sources.
                if (loadInfo.nativeAd.source.adType == AdType.UNION) {
                    // For these two sources rawAd must be an AdResultData. The cast sits outside
                    // the try above, so a mismatch propagates out of invoke.
                    val ks = loadInfo.nativeAd.rawAd as AdResultData
                    val id = AdTemplateHelper.getAdId(ks.getFirstAdTemplate())
                    CommercialReporter.reportLoadSuccess(
                        1,
                        loadInfo.nativeAd.loadTime,
                        ks.llsid,
                        id,
                        ks.getFirstAdTemplate().mBidEcpm
                    )
                } else if (loadInfo.nativeAd.source.adType == AdType.KWAI) {
                    val ks = loadInfo.nativeAd.rawAd as AdResultData
                    val id = AdInfoHelper.getAdId(ks.getKwaiAdInfo())
                    CommercialReporter.reportLoadSuccess(
                        2,
                        loadInfo.nativeAd.loadTime,
                        ks.llsid,
                        id,
                        ks.getKwaiAdInfo().adBaseInfo.ecpm
                    )
                } else {
                    // Other sources report the aggregated ad's own llsid and ecpm, with 0 as the
                    // ad id.
                    CommercialReporter.reportLoadSuccess(
                        loadInfo.nativeAd.source.adType.type,
                        loadInfo.nativeAd.loadTime,
                        loadInfo.nativeAd.llsid,
                        0,
                        loadInfo.nativeAd.ecpm
                    )
                }
            }
        }

        // Load reports go out before the winner is read, so a run with no winner still has every
        // source reported.
        val winner = bidResult.winner
        return if (winner == null) null else winner.nativeAd
    }
}
