/*
 * Runs one banner ad request through NativeAdAggregationManager, using a budget-filtered config
 * for the default novel banner scene, and times it for monitoring. If the winning native ad
 * carries originAdData, that data goes to BannerAdManager.mAdBannerLoaderListener. Otherwise each
 * failed load attempt is reported to NovelMonitor and the listener is not called. Success and
 * failure reports are sent only while BannerAdManager.bannerAdConfig is set; the start report uses
 * type 0 when it is null.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.os.SystemClock
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider

suspend fun addBannerAdKMP() {
    LogUtils.d("BannerAdManager", "addBannerAd kmp")
    NovelMonitor.reportNovelAdRequestStart(BannerAdManager.bannerAdConfig?.type ?: 0)
    // Monotonic milliseconds, so the reported duration is unaffected by wall-clock changes.
    val startTime = SystemClock.elapsedRealtime()
    val context = PlatformContext()
    context.setContext(ServiceProvider.getContext())
    val bannerResult = NativeAdAggregationManager.loadAd(
        context = context,
        config = AdBudgetFilter.filterAdConfig(
            AdSceneName.BANNER_NOVEL_DEFAULT.sceneName,
            BannerAdManager.getAdLoadConfig(BannerAdManager.bannerAdConfig?.type ?: 0)
        )
    )
    val nativeAd = bannerResult.winnerInfo?.nativeAd
    var originData: AdResultData? = null
    if (nativeAd?.originAdData != null) {
        // The cast throws ClassCastException if originAdData holds another type.
        originData = nativeAd.originAdData as AdResultData
    }
    if (originData != null) {
        if (BannerAdManager.bannerAdConfig != null) {
            NovelMonitor.reportNovelAdRequestSuccess(
                BannerAdManager.bannerAdConfig?.type ?: 0,
                (SystemClock.elapsedRealtime() - startTime).toInt()
            )
        }
        BannerAdManager.mAdBannerLoaderListener.onSuccess(originData)
    } else {
        if (BannerAdManager.bannerAdConfig != null) {
            // Only entries carrying an error are reported, each with its own ad type rather than
            // the banner config type.
            bannerResult.loadInfos.forEachIndexed { _, item ->
                if (item.error == null) {
                    return@forEachIndexed
                }
                item.error?.let {
                    NovelMonitor.reportNovelAdRequestFailed(
                        item.nativeAd.adScene.adType.type,
                        it.errorCode,
                        it.errorMsg
                    )
                }
            }
        }
    }

}
