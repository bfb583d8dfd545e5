/*
 * Requests a novel-reader feed ad through the native ad aggregation manager and turns the result
 * into a View passed to a callback. requestAd drives the flow: getAdDataKMP builds the scene
 * config with getAdLoadConfig, loads the ad and bridges listener callbacks into a suspend result.
 * Then, on the main scope, getAdView renders a KSTKInterstitialAdView or falls back to an inflated
 * error layout. Each failure path (no strategy model, empty load result, thrown exception, missing
 * activity or render failure) ends in the same error layout tagged "error_layout". The callback's
 * Boolean is true only when ad data was obtained, so a render failure still reports true.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.view.KSTKInterstitialAdView
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.velbeno.utility.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Stateless singleton, so every call builds its own listeners, views and continuations and nothing
 * is shared between concurrent requests.
 */
object AdHelper {

    /**
     * Suspends until a view is ready: with null data it resumes at once with the error layout,
     * otherwise it resumes only when the interstitial view reports its render result.
     */
    private suspend fun getAdView(
        activity: Activity?,
        adData: AdResultData?,
        novelAdType: Int,
    ): View {
        return suspendCoroutine {
            if (adData == null) {
                val errorLayout = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_error, null)
                errorLayout.tag = "error_layout"
                it.resume(errorLayout)
            } else {
                getInterstitialView(it, activity, adData, novelAdType)
            }
        }
    }

    /**
     * Resumes cont exactly once, either with the rendered ad view or with the error layout; the
     * caller stays suspended until then.
     */
    private fun getInterstitialView(
        cont: Continuation<View>,
        activity: Activity?,
        adData: AdResultData?,
        novelAdType: Int,
    ) {
        if (adData == null || activity == null) {
            val errorLayout = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_error, null)
            errorLayout.tag = "error_layout"
            cont.resume(errorLayout)
            return
        }

        // Guards against a second resume, because resuming a Continuation twice throws
        // IllegalStateException, and the listener could report more than once or report both
        // success and failure.
        val isReported = Ref.BooleanRef()
        val adView = KSTKInterstitialAdView(ServiceProvider.getContext())
        // Sized to the full screen width and a fixed 560dp height before loading, so rendering
        // happens against these bounds.
        adView.layoutParams = ViewGroup.LayoutParams(DensityUtil.getScreenWidth(ServiceProvider.getContext()), DensityUtil.dip2px(560f))
        adView.setLoadStatusListener(object : IBannerRenderStatusListener {
            override fun onRenderSuccess() {
                if (!isReported.element) {
                    isReported.element = true
                    cont.resume(adView)
                }
            }

            override fun onRenderFailed() {
                Log.e("NovelAdManager", "onError ")
                if (!isReported.element) {
                    isReported.element = true
                    val errorLayout = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_error, null)
                    errorLayout.tag = "error_layout"
                    cont.resume(errorLayout)
                }
            }
        })
        // Must run after the listener is set, otherwise a render result could arrive with nobody
        // to resume the continuation.
        adView.loadTKView(activity, adData, novelAdType)
    }

    /**
     * Only logs; the view is not detached or released here.
     */
    fun onAdViewAbandoned(view: View) {
        Log.d("BaseNovelVideoBannerView", "onAdViewAbandoned ")
    }

    /**
     * Chooses the container layout by identity comparison: COIN gives the coin layout, FREE gives
     * the free-30 layout, and any other style falls through to the countdown layout.
     */
    private fun getParentView(adStyle: NovelAdStyle): ViewGroup {
        val parentView: View
        if (adStyle === NovelAdStyle.COIN) {
            parentView = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_coin_v2, null)
        } else if (
            adStyle === NovelAdStyle.FREE
        ) {
            parentView = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_free30_v2, null)
        } else {
            parentView = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_countdown_v2, null)
        }
        return parentView as ViewGroup
    }

    /**
     * Converts the callback-based aggregation load into a cancellable suspend call that yields the
     * ad data or null, and rethrows unexpected exceptions.
     */
    private suspend fun getAdDataKMP(novelAdType: Int): AdResultData? {
        return suspendCancellableCoroutine {
            NovelMonitor.reportNovelAdRequestStart(novelAdType)
            // Start stamp for the request duration; for example, a start of 1000 ms and an end of
            // 1350 ms report a cost of 350.
            val adRequestStartTime = SystemClock.elapsedRealtime()
            val callback = object : AdRequestListener<AdResultData> {
                override fun onError(errorCode: Int, msg: String?) {
                    NovelMonitor.reportNovelAdRequestFailed(novelAdType, errorCode, msg)
                    // A request error is not thrown: the caller receives null, which later becomes
                    // the error layout.
                    it.resume(null, null)
                }

                override fun onSuccess(data: AdResultData) {
                    val adRequestEndTime = SystemClock.elapsedRealtime()
                    val adCostTime = adRequestEndTime - adRequestStartTime
                    NovelMonitor.reportNovelAdRequestSuccess(novelAdType, adCostTime.toInt())
                    it.resume(data, null)
                }
            }
            // The load runs in a child scope built from the suspended coroutine's context, so it
            // uses the caller's dispatcher.
            val job = CoroutineScope(it.context).launch {
                try {

                    val feedAdConfig = ConfigManagerSingle.getInstance().feedAdConfig
                    val context = PlatformContext().apply {
                        this.context = ServiceProvider.getContext()
                    }
                    val result = NativeAdAggregationManager.loadAd(
                        context = context,
                        config = AdBudgetFilter.filterAdConfig(
                            sceneName = AdSceneName.FEED_NOVEL_DEFAULT.sceneName,
                            sceneConfig = getAdLoadConfig(
                                hasCSJBanner = feedAdConfig?.adConfig?.unionList?.any {
                                    "ksUnion" == it.name
                                } != true,
                                novelAdType = novelAdType,
                            )
                        )
                    )
                    val adData: AdResultData? =
                        result?.winnerInfo?.nativeAd?.getOriginAdData() as AdResultData?
                    if (adData == null) {
                        val errorCode = ErrorCode.ERROR_REQUEST_DATA_EMPTY
                        callback.onError(errorCode.errorCode, errorCode.msg)
                        return@launch
                    }
                    callback.onSuccess(adData)
                } catch (e: Exception) {
                    // Exceptions thrown while loading resume the caller with that exception, which
                    // requestAd then catches.
                    it.resumeWithException(e)
                }
            }
            // Cancelling the waiting coroutine also cancels the launched load job, so its callback
            // does not fire afterwards.
            it.invokeOnCancellation {
                job.cancel(CancellationException("requestAd is cancelled"))
            }
        }
    }

    //获取广告策略
    private fun getAdLoadConfig(
        hasCSJBanner: Boolean,
        novelAdType: Int,
    ): AggregationSceneConfig {
        // A position config found for this scene is used as is, with only the KWAI scene appended
        // below; the OPPO and UNION scenes are added only when a new default config has to be
        // built.
        var posConfig = AggregationConfigManager.getPosConfigs(AdStyle.FEED, AdSceneName.FEED_NOVEL_DEFAULT.sceneName)
        if (posConfig == null) {
            posConfig = AggregationSceneConfig(AdStyle.FEED, AdSceneName.FEED_NOVEL_DEFAULT)

            // The OPPO scene is added only when the third-party API ad type reported by the config
            // manager matches OPPO.
            if (AggregationConfigManager.getThirdApiAdType() == AdType.OPPO.type) {
                posConfig.addScene(
                    AdScene()
                        .setAdType(AdType.OPPO)
                        .setPosId("3397842")
                        .setUseCache(true)
                        .setAdStyle(AdStyle.FEED)
                        .setExtra(
                            mutableMapOf(
                                "posType" to 8
                            )
                        )
                        .setBidDiscount(
                            AggregationConfigManager.getDiscountForAdType(AdType.OPPO.type)
                        )
                )
            }

            if (hasCSJBanner) {
                posConfig.addScene(
                    AdScene()
                        .setAdType(AdType.UNION)
                        .setPosId(PositionId.KWAI_UNION_NOVEL_POS_ID.toString())
                        .setUseCache(true)
                        .setAdStyle(AdStyle.FEED)
                        .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))
                )
            }
        }

        // The KWAI scene is added in every case, carrying the novel ad type in its extra map and
        // using the NOVEL_BANNER style instead of FEED.
        posConfig.addScene(
            AdScene()
                .setAdType(AdType.KWAI)
                .setUseCache(true)
                .setAdStyle(AdStyle.NOVEL_BANNER)
                .setExtra(
                    mapOf(
                        "novelAdType" to novelAdType
                    )
                )
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))
        )
        return posConfig
    }

    /**
     * Delivers exactly one view through callback: the ad view, or the error layout when there is
     * no strategy model, no data or a render failure.
     */
    suspend fun requestAd(strategy: AdStrategy, callback: (View, Boolean) -> Unit) {
        if (strategy.model != null) {

            // the ad data is loaded in the caller's context, the result is handled on the main scope
            val deferredAdData = try {
                // withContext returns only after its async child completes, so any failure from
                // getAdDataKMP surfaces here and is caught as null. A successful Deferred is
                // therefore already complete when awaited below.
                withContext(coroutineContext) {
                    async {
                        getAdDataKMP(strategy.model?.type ?: 0)
                    }
                }
            } catch (e: Exception) {
                null
            }

            // Rendering and the callback run on a new main-thread scope that is not tied to the
            // caller's lifecycle, so they go ahead even after requestAd has returned.
            MainScope().launch {
                val adData = deferredAdData?.await()
                // A missing type defaults to 0, and the current optimized activity may be null,
                // which also yields the error layout.
                val adView = getAdView(ActivityContext.getInstance().currentOptimizeActivity, adData, strategy.model?.type ?: 0)
                callback.invoke(adView, adData != null)
            }
        } else {
            // Without a strategy model no request is made, and the callback runs synchronously on
            // the calling thread with the error layout and false.
            val errorLayout = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_error, null)
            errorLayout.tag = "error_layout"
            callback.invoke(errorLayout, false)
        }
    }
}
