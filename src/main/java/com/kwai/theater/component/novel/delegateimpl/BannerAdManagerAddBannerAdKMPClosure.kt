/*
 * Loads a novel banner ad through NativeAdAggregationManager and reports the request to
 * NovelMonitor. It reports the start, then either success with the elapsed milliseconds or each
 * source's error on failure. On success it hands the winner's ad data to BannerAdManager's loader
 * listener. The ad type comes from bannerAdConfig and falls back to 0 when that is absent.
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
import kotlinx.coroutines.CoroutineScope

class BannerAdManagerAddBannerAdKMPClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtils.d("BannerAdManager", "addBannerAd kmp")
        NovelMonitor.reportNovelAdRequestStart(BannerAdManager.bannerAdConfig?.type ?: 0)
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured
        // duration.
        val requestStart = SystemClock.elapsedRealtime()
        val platformContext = PlatformContext()
        platformContext.context = ServiceProvider.getContext()
        val result = NativeAdAggregationManager.loadAd(
            platformContext,
            AdBudgetFilter.filterAdConfig(
                AdSceneName.BANNER_NOVEL_DEFAULT.sceneName,
                BannerAdManager.getAdLoadConfig(BannerAdManager.bannerAdConfig?.type ?: 0)
            )
        )
        // The cast throws if the winner's origin data is not an AdResultData.
        val data = result?.winnerInfo?.nativeAd?.getOriginAdData()?.let { it as AdResultData }
        if (data != null) {
            // The success report needs bannerAdConfig to be set, but the listener below runs
            // either way. For example, a 350 ms load reports 350.
            BannerAdManager.bannerAdConfig?.run {
                NovelMonitor.reportNovelAdRequestSuccess(
                    type ?: 0,
                    (SystemClock.elapsedRealtime() - requestStart).toInt()
                )
            }
            BannerAdManager.mAdBannerLoaderListener.onSuccess(data)
        } else {
            // Nothing is reported when the config or the result is null. Only load infos that
            // carry an error are reported, and the listener is not told of the failure.
            BannerAdManager.bannerAdConfig?.run {
                for (loadInfo in result?.loadInfos.orEmpty()) {
                    loadInfo.error?.run {
                        NovelMonitor.reportNovelAdRequestFailed(
                            loadInfo.nativeAd.adScene.adType.type,
                            this.errorCode,
                            this.errorMsg
                        )
                    }
                }
            }
        }
    }
}
