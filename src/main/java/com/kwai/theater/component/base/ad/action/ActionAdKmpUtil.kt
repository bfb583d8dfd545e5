/*
 * Loads one action-task ad through the aggregation SDK and passes the winning ad to an
 * AdInternalCallback. loadActionAd launches a coroutine, takes the config from getAdLoadConfigs
 * and runs it through AdBudgetFilter before calling NativeAdAggregationManager.loadAd. It then
 * reports each third-party network's request failure or fill, and finally routes the winner to
 * onComplete or onError.
 */
package com.kwai.theater.component.base.ad.action

import android.content.Context

import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.result.AdLoadResult
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ActionAdKmpUtil {

    /**
     * Returns the remote config for style ACTION_TASK and scene ACTION_TASK_DEFAULT unchanged when
     * one exists. Otherwise it builds a fallback with four scenes in this order: UNION, YLH, CSJ,
     * KWAI. Every fallback scene has caching on and gets its bid discount for its own ad type, and
     * only the UNION scene uses the REWARD style.
     */
    private fun getAdLoadConfigs(): AggregationSceneConfig {
        val adStyle = AdStyle.ACTION_TASK
        val adName = AdSceneName.ACTION_TASK_DEFAULT
        var positionConfigs = AggregationConfigManager.getPosConfigs(adStyle, adName.sceneName)
        if (positionConfigs != null) {
            //有云控配置
            return positionConfigs
        }
        // 没有云控配置就使用 defaultSceneMap 配置
        positionConfigs = AggregationSceneConfig(adStyle, adName)
        val ksScene = AdScene()
        positionConfigs.addScene(
            ksScene
                .setAdType(AdType.UNION)
                .setPosId(PositionId.KWAI_UNION_ACTION_TASK_POS_ID.toString())
                .setUseCache(true)
                .setAdStyle(AdStyle.REWARD)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))
        )

        var scene = AdScene()
        positionConfigs.addScene(
            scene
                .setAdType(AdType.YLH)
                .setAdStyle(adStyle)
                .setPosId("1261339958811563")
                .setUseCache(true)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.YLH.type))
        )
        scene = AdScene()
        positionConfigs.addScene(
            scene
                .setAdType(AdType.CSJ)
                .setPosId("974235731")
                .setAdStyle(AdStyle.ACTION_TASK)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.CSJ.type))
                .setUseCache(true)
        )
        val ksAdScene = AdScene()
        positionConfigs.addScene(
            ksAdScene.setAdType(AdType.KWAI)
                .setPosId("243561")
                .setPageId("100033849")
                .setSubPageId("100172668")
                .setAdStyle(AdStyle.ACTION_TASK)
                .setUseCache(true)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))
        )
        return positionConfigs
    }

    /**
     * 加载激励任务广告的主方法
     * @param context 上下文
     */
    fun loadActionAd(
        context: Context,
        listener: AdInternalCallback,
        sessionId: String
    ) {
        // Each call starts a new scope on Dispatchers.Main with its own SupervisorJob, and the
        // scope is not stored. The method returns at once, and the listener is called later from
        // that coroutine.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            try {
                val platformContext = PlatformContext().apply {
                    // PlatformContext是android平台的，如需接入其他平台，如iOS、PC等平台，只需对应提供一个各平台上下文的实现类即可
                    this.context = context
                }

                // The inner try sorts the load into three outcomes. A null result sends onError
                // and leaves. Cancellation falls through with an empty result. Any other throwable
                // is logged, sent to onError and leaves. Neither early exit makes per-network
                // reports.
                val loadResult = try {
                    val baseConfig = getAdLoadConfigs()
                    // The filter runs on remote and fallback configs alike, and only its output is
                    // loaded.
                    val finalConfig = AdBudgetFilter.filterAdConfig(baseConfig)
                    NativeAdAggregationManager.loadAd(
                        context = platformContext,
                        config = finalConfig
                    ) ?: run {
                        listener.onError(AdType.UNKNOWN.type, -1, "load result is null")
                        return@launch
                    }

                } catch (e: CancellationException) {
                    // On the JVM, coroutine cancellation throws
                    // java.util.concurrent.CancellationException, so this branch also catches
                    // cancellation of this coroutine.
                    Logger.d("ActionAdKmpUtil", "loadActionAd: 协程被取消")
                    // An empty result has no winner, so the listener below receives neither
                    // onComplete nor onError when the load is cancelled.
                    AdLoadResult(winnerInfo = null)
                } catch (e: Throwable) {
                    Logger.e("ActionAdKmpUtil", "loadActionAd: 广告加载异常", e)
                    listener.onError(AdType.UNKNOWN.type, -1, "load error")
                    return@launch
                }
                // Only networks accepted by isThirdAd are reported. A result with an error gives a
                // request-fail report with its source and position id. A result without an error
                // gives a fill report only when its origin data is an AdResultData.
                loadResult.loadInfos.forEach { loadInfo ->
                    val adNeworkId = loadInfo.nativeAd.adScene.adType.type
                    if (ActionAdUtil.isThirdAd(adNeworkId)) {
                        //FILL
                        if (loadInfo.error != null) {
                            ActionAdUtil.reportAdRequestFail(
                                adSource = ActionAdUtil.getActionTaskAdSource(adNeworkId),
                                posId = loadInfo.nativeAd.adScene.posId,
                                sessionId = sessionId
                            )
                        } else {
                            val adResultData = loadInfo.nativeAd.getOriginAdData() as? AdResultData
                            adResultData?.let {
                                ActionAdUtil.reportAdRequestFillTask(
                                    adInfo = it.thirdAdInfo,
                                    sessionId = sessionId
                                )
                            }
                        }
                    }

                }
                // With no winner, the listener gets no callback. onComplete fires only when the
                // winner's native ad exists and its origin data is an AdResultData; both other
                // cases send the same onError message.
                loadResult.winnerInfo?.let {
                    if (it.nativeAd != null) {
                        val adResultData = it.nativeAd.getOriginAdData() as? AdResultData
                        adResultData?.let { data ->
                            //兼容返回第三方的广告
                            listener.onComplete(data)
                        } ?: run {
                            listener.onError(AdType.UNKNOWN.type, -1, "adResultData is null")
                        }
                    } else {
                        listener.onError(AdType.UNKNOWN.type, -1, "adResultData is null")
                    }
                }
            } catch (e: Exception) {
                // Catches exceptions thrown while reporting or by the listener. If onComplete
                // itself throws, the listener also receives onError for the same load.
                listener.onError(AdType.UNKNOWN.type, -1, "load error")
                ServiceProvider.reportSdkCaughtException(e)
            }
        }
    }

}
