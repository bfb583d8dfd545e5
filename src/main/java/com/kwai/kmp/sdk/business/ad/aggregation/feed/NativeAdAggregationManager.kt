/*
 * Manages feed ads by scene key on top of the shared AdCacheManager. Ads enter through cacheAd, or
 * through preloadFeedAd, which creates one ad per config from the registered AdService, loads it
 * and caches it if it is valid. Reads go back through getCachedAd and getCachedAds. Each scene
 * passed to the cache and preload methods is added to adScenes, and the listener registered in
 * init checks that set before logging a removal. The logging and removal methods pass straight to
 * FeedAdLogger and AdCacheManager without recording the scene.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.feed

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.aggregation.cache.CacheListener
import com.kwai.kmp.sdk.business.ad.aggregation.feed.log.FeedAdLogger
import com.kwai.kmp.sdk.business.ad.base.BaseAd
import com.kwai.kmp.sdk.business.ad.feed.AdLoadListener
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ServiceRegistry
import com.kwai.kmp.sdk.service.ad.AdConfig
import com.kwai.kmp.sdk.service.ad.AdService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdAggregationManager {

    // Logs cache removals only for scenes this manager has handled.
    init {
        AdCacheManager.getInstance().addListener(object : CacheListener {
            override fun onCacheRemoved(cacheKey: String, ad: BaseAd, reason: Int) {
                if (adScenes.contains(cacheKey)) {
                    FeedAdLogger.logCacheRemoved(ad, reason, cacheKey)
                }
            }
        })
    }

    /**
     * This set only grows, because no method removes scenes, so a scene stays recorded after
     * removeCachedAds.
     */
    private val adScenes = mutableSetOf<String>()
    val scope = CoroutineScope(Dispatchers.IO)

    companion object {

        private var instance: NativeAdAggregationManager? = null

        // Creates the manager on the first call and returns that same instance afterwards, so the
        // cache listener in init is added once per instance.
        fun getInstance(): NativeAdAggregationManager {
            var manager = instance
            if (manager == null) {
                manager = NativeAdAggregationManager()
                instance = manager
            }
            return manager
        }

    }

    fun cacheAd(adScene: String, adObject: IBaseNativeAd) {
        adScenes.add(adScene)
        AdCacheManager.getInstance().put(adObject, adScene)
    }

    fun getCachedAds(adScene: String, count: Int): List<IBaseNativeAd> {
        adScenes.add(adScene)
        return AdCacheManager.getInstance().getAll(adScene, count) as List<IBaseNativeAd>
    }

    fun getCachedAd(adScene: String): IBaseNativeAd? {
        adScenes.add(adScene)
        // The safe cast gives null if the cached object is not an IBaseNativeAd.
        return AdCacheManager.getInstance().get(adScene) as? IBaseNativeAd
    }

    fun preloadFeedAd(adScene: String, context: PlatformContext, adConfigs: List<AdConfig>) {
        // An empty list returns before the scene is recorded, so the removal listener does not
        // know the scene yet.
        if (adConfigs.isEmpty()) {
            Logger.warn("NativeAdAggregationManager", "Ad configs cannot be empty")
            return
        }
        adScenes.add(adScene)
        // If no AdService is registered, no ad is created, but the scene has already been
        // recorded.
        val adService = ServiceRegistry.getService<AdService>()
        Logger.info("NativeAdAggregationManager", "Start loading ads, configs count: ${adConfigs.size}")
        adConfigs.forEach { config ->
            val ad = adService?.createFeedAd(config)
            if (ad != null) {
                Logger.info(
                    "NativeAdAggregationManager",
                    "load start:${ad.adInfo.id}"
                )
                ad.load(context, object : AdLoadListener {
                    override fun onAdLoad() {
                        Logger.info(
                            "NativeAdAggregationManager",
                            "load finish:${ad.adInfo.id} isvalid:${ad.isValid()} ecpm:${ad.ecpm} desc:${ad.desc}"
                        )
                        // An ad that loads but reports itself invalid is dropped and not cached.
                        if (ad.isValid()) {
                            Logger.info(
                                "NativeAdAggregationManager",
                                "add ad to cache:${ad.adInfo.id} isvalid:${ad.isValid()} ecpm:${ad.ecpm} desc:${ad.desc}"
                            )
                            // Caching and the loaded log run in a coroutine on the IO dispatcher,
                            // not inside the load callback.
                            scope.launch {
                                AdCacheManager.getInstance().put(ad, adScene)
                                FeedAdLogger.logAdLoaded(ad, adScene)
                            }
                        }
                    }

                    // A failure is only logged, and the ad is neither retried nor cached.
                    override fun onAdError(code: Int, msg: String?) {
                        Logger.info(
                            "NativeAdAggregationManager",
                            "load error:${ad.adInfo.id}:${msg}"
                        )
                    }
                }
                )
            }
        }
    }

    fun logFeedEvent(
        adScene: String,
        eventType: Int,
        timestamp: Long,
        isCache: Boolean,
        isSuccess: Boolean
    ) {
        FeedAdLogger.logFeedEvent(eventType, timestamp, isCache, isSuccess, adScene)
    }


    fun logNativeAd(adScene: String, nativeAd: BaseAd) {
        FeedAdLogger.logNativeAd(nativeAd, adScene)
    }

    /**
     * This does not record the scene, so removals for a scene never cached, read or preloaded here
     * are not logged by the listener.
     */
    fun removeCachedAds(adScene: String, reason: Int) {
        AdCacheManager.getInstance().remove(reason, adScene)
    }
}
