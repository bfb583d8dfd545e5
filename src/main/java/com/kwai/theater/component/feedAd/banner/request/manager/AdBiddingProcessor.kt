/*
 * Runs a banner ad auction: it builds the list of banner bidding scenes, either from remote
 * aggregation config or from a local fallback, passes it through AdBudgetFilter to
 * NativeAdAggregationManager, then reports every bidder's outcome to KCLogReporter. processKmpBids
 * is the suspending entry point, and processKmpBidsAsync launches it on this class's scope and
 * hands the winner, or null, to a callback. Each bid call overwrites the shared companion
 * sessionId before loading, while its YLH reports use the id that call generated. close() cancels
 * the scope, which ends any bids started through the async path.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import android.content.Context
import androidx.core.util.Consumer
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.feedAd.banner.util.BannerYlhBiddingHelper
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * 广告竞价处理器
 * 负责广告加载配置、竞价请求及KCLogReporter上报等
 */
internal class AdBiddingProcessor @JvmOverloads constructor(
    private val timeoutMillis: Long = 5000L
) {

    private val TAG: String = "AdBiddingProcessor"

    /**
     * Work launched here runs on the main dispatcher, so callbacks arrive on the main thread. The
     * SupervisorJob keeps one failing bid from cancelling other bids in flight.
     */
    private val scope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The companion sessionId is shared by every instance. It holds the class-load timestamp until
     * the first bid call replaces it.
     */
    companion object {
        /** 每次请求前更新，用于YLH竞价结果上报 */
        var sessionId: String = System.currentTimeMillis().toString()
    }

    /**
     * The remote config is used when getPosConfigs returns non-null, otherwise a local scene list
     * is built. Either way, a positive cacheSize on the result is pushed to the aggregation
     * manager for the banner scene.
     */
    private fun getAdLoadConfigs(tubeId: String): AggregationSceneConfig {
        val configManager = AggregationConfigManager
        val adStyle = AdStyle.BANNER
        val sceneName = AdSceneName.BANNER_DEFAULT

        // This callback runs for each scene in the remote config. KWAI scenes get the tubeId
        // extra, and the request-start report is issued only here, so scenes from the local
        // fallback are not reported at this point.
        return configManager.getPosConfigs(
            adStyle,
            sceneName.sceneName
        ) { config: AdScene ->
            if (config.adType == AdType.KWAI) {
                config.setExtra(
                    mapOf(
                        "tubeId" to tubeId,
                    )
                )
                Logger.i("banner_cache", "contains KWAI scene")
            }
            Logger.i(
                "banner_cache",
                "adType: " + config.adType.type + ", useCache: " + config.useCache
            )
            // 上报请求开始
            KCLogReporter.reportBannerRequestStart(config.adType.type, tubeId)
        }?.also {
            Logger.i("banner_cache", "use kconf config")
        } ?: run {
            // The local scenes are added in a fixed order: UNION first, then the optional
            // third-party scene, YLH, CSJ and BQT, with KWAI last. Only UNION and KWAI carry a bid
            // discount from the config manager.
            Logger.i("banner_cache", "use local config")
            val aggregationSceneConfig = AggregationSceneConfig(adStyle, sceneName)
            // 构建广告配置
            aggregationSceneConfig.addScene(
                AdScene().setAdType(AdType.UNION).setPosId(PositionId.KWAI_UNION_BANNER_POS_ID.toString()).setUseCache(false)
                    .setAdStyle(adStyle).setBidDiscount(
                        configManager.getDiscountForAdType(
                            AdType.UNION.type
                        )
                    )
            )

            // OPPO 对接
            if (configManager.getThirdApiAdType() == AdType.OPPO.type) {
                // This scene is added only when getThirdApiAdType returns the same type string as
                // AdType.OPPO.
                aggregationSceneConfig.addScene(
                    AdScene().setAdType(AdType.OPPO).setPosId("3354530").setUseCache(false)
                        .setAdStyle(adStyle)
                        .setExtra(mapOf("posType" to 1))
                )
            }

            // Each limit flag works inversely: when CF_ENABLE_BANNER_YLH_LIMIT reads true, the YLH
            // scene is left out. The same holds for the CSJ and BD flags below.
            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_YLH_LIMIT)) {
                aggregationSceneConfig.addScene(
                    AdScene().setAdType(AdType.YLH).setAdStyle(adStyle)
                        .setPosId("6199264262211530").setUseCache(false)
                )
            }

            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_CSJ_LIMIT)) {
                aggregationSceneConfig.addScene(
                    AdScene().setAdType(AdType.CSJ)
                        .setPosId(PositionId.CSJ_BANNER_NATIVE_POS_ID).setAdStyle(adStyle)
                        .setUseCache(false)
                )
            }

            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_BD_LIMIT)) {
                aggregationSceneConfig.addScene(
                    AdScene().setAdType(AdType.BQT).setPosId("18437761")
                        .setAdStyle(adStyle).setUseCache(false)
                )
            }
            // 构建快手对接
            aggregationSceneConfig.addScene(
                AdScene().setAdType(AdType.KWAI).setPosId("27457")
                    .setPageId("100027660")
                    .setSubPageId("100028531")
                    .setAdStyle(adStyle)
                    .setExtra(
                        mapOf(
                            "tubeId" to tubeId,
                        )
                    )
                    .setUseCache(false).setBidDiscount(
                        configManager.getDiscountForAdType(
                            AdType.KWAI.type
                        )
                    )
            )
            aggregationSceneConfig
        }.also {
            // A cacheSize of zero or less leaves the manager's existing cache limit untouched.
            if (it.cacheSize > 0) {
                NativeAdAggregationManager
                    .setMaxCacheSize(
                        sceneName,
                        it.cacheSize
                    )
            }
        }
    }

    fun close() {
        scope.cancel()
    }

    /**
     * Each call replaces the shared companion sessionId, and the YLH reports below use the value
     * this call set.
     */
    suspend fun processKmpBids(context: Context, tubeId: String): IBaseNativeAd? = coroutineScope {
        // 每次请求生成新的 sessionId
        val requestSessionId = "${System.currentTimeMillis()}${UUID.randomUUID()}"
        // A later call overwrites this shared value. The reports below still pass the local
        // requestSessionId, so they stay tied to this request.
        sessionId = requestSessionId
        val manager = NativeAdAggregationManager

        val platformContext = PlatformContext().also {
            it.context = context
        }
        // A null load result, a cancellation, or any other throwable all end the call with null.
        // Callers never see an exception from the load itself.
        val result = try {
            manager.loadAd(
                platformContext, AdBudgetFilter.filterAdConfig(
                    AdSceneName.BANNER_DEFAULT.sceneName,
                    getAdLoadConfigs(
                        tubeId
                    )
                )
            ) ?: return@coroutineScope null
        } catch (e: CancellationException) {
            Logger.d(TAG, "processKmpBids: 协程被取消")
            return@coroutineScope null
        } catch (e: Throwable) {
            Logger.e(TAG, "processKmpBids: 广告加载异常", e)
            return@coroutineScope null
        }

        // The winner can be null even when loadInfos has entries, for example when every bidder
        // failed.
        val winnerAd = result.winnerInfo?.nativeAd

        // 若有加载结果且其中没有 YLH 错误，批量上报竞价结果
        val hasNoYlhError = result.loadInfos.isNotEmpty() && result.loadInfos.none {
            it.nativeAd.adScene.adType == AdType.YLH && it.error != null
        }
        if (hasNoYlhError) {
            BannerYlhBiddingHelper.finalizeAndReport(requestSessionId)
        }

        // This flag limits error finalization to one call per request, even if several YLH entries
        // carry errors.
        var ylhErrorReported = false

        // Report each load result
        for (info in result.loadInfos) {
            if (info.error != null) {
                val ex = info.error
                if (ex != null) {
                    KCLogReporter.reportBannerRequestFailed(
                        info.nativeAd.adScene.adType.type,
                        ex.errorCode,
                        ex.errorMsg
                    )

                    // YLH 错误每次会话只上报一次
                    if (info.nativeAd.adScene.adType == AdType.YLH && !ylhErrorReported) {
                        ylhErrorReported = true
                        BannerYlhBiddingHelper.finalizeAndReportError(requestSessionId, ex.errorCode)
                    }
                }
            } else {
                // Origin data that is not an AdResultData becomes null. For UNION and KWAI that
                // skips the success report entirely.
                val originAdData = info.nativeAd.getOriginAdData() as? AdResultData
                if (info.nativeAd.adScene.adType == AdType.UNION) {
                    if (originAdData != null) {
                        val adTemplate = originAdData.firstAdTemplate
                        val creativeId =
                            AdTemplateHelper.getCreativeId(adTemplate)

                        // UNION successes are reported under code 1, with the creative id and bid
                        // ecpm read from the first ad template.
                        KCLogReporter.reportBannerRequestSuccess(
                            1,
                            info.nativeAd.getLoadTime(),
                            originAdData.llsid,
                            creativeId,
                            adTemplate.mBidEcpm
                        )
                    }
                } else if (info.nativeAd.adScene.adType == AdType.KWAI) {
                    if (originAdData != null) {
                        val kwaiAdInfo = originAdData.getKwaiAdInfo()
                        val creativeId =
                            AdInfo2Helper.getCreativeId(kwaiAdInfo)

                        // KWAI successes are reported under code 2, with the creative id and ecpm
                        // taken from the Kwai ad info.
                        KCLogReporter.reportBannerRequestSuccess(
                            2,
                            info.nativeAd.getLoadTime(),
                            originAdData.llsid,
                            creativeId,
                            kwaiAdInfo.adBaseInfo.ecpm
                        )
                    }
                } else {
                    // 其他类型使用默认上报
                    KCLogReporter.reportBannerRequestSuccess(
                            info.nativeAd.adScene.adType.type,
                            info.nativeAd.getLoadTime(),
                            info.nativeAd.getLlsid(),
                            0,
                            info.nativeAd.getEcpm()
                        )
                }
            }
        }

        // The winner is returned only after all load results have been reported.
        winnerAd
    }

    /**
     * 异步处理竞价，通过回调返回结果
     */
    fun processKmpBidsAsync(
        context: Context,
        tubeId: String,
        callback: Consumer<IBaseNativeAd>
    ) {
        // Because processKmpBids already catches cancellation and load failures, the catches here
        // handle failures from the reporting steps.
        scope.launch {
            var winnerAd: IBaseNativeAd? = null
            try {
                winnerAd = processKmpBids(context, tubeId)
            } catch (e: CancellationException) {
                Logger.d(TAG, "processKmpBidsAsync: 协程被取消 tubeId=$tubeId")
            } catch (e: Throwable) {
                ServiceProvider.reportSdkCaughtException(e)
                Logger.e(TAG, "processKmpBidsAsync: 广告竞价异常 tubeId=$tubeId", e)
            }
            // The callback runs even on failure or cancellation, receiving null when there is no
            // winner.
            callback.accept(winnerAd)
        }
    }
}
