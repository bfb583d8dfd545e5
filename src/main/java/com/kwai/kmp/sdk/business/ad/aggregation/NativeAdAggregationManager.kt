/*
 * Manages native ads for aggregated scenes and keeps loaded ads in a per-scene cache. preloadAd
 * creates one ad per configured scene through the ad service and starts all their loads at once.
 * Each successful load is cached from an IO coroutine. The getters then take the highest-eCPM ads
 * out of that cache and remove them. Fetching, inserting and removing cached ads all happen under
 * one Mutex. Every scene key a call touches is recorded in currentAdSceneSet, so the removal
 * listener registered at init reports removals only for those scenes.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheListener
import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.aggregation.log.AdCacheMonitor
import com.kwai.kmp.sdk.business.ad.aggregation.log.FeedCacheReportMsg
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import com.kwai.kmp.sdk.business.ad.result.AdLoadResult
import com.kwai.kmp.sdk.components.config.KMPConfigManager
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.IAdService
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 聚合广告统一管理类
 *
 * 线程安全说明：
 * - 广告缓存池的访问使用 [cacheMutex] 保护，避免多线程竞态。
 */
object NativeAdAggregationManager {

    private const val TAG = "NativeAdAggregationManager"

    /** 当前场景（聚合广告场景key + 单广告场景key）集合，键为 sceneName() */
    internal val currentAdSceneSet = mutableSetOf<String>()

    /** 保护广告缓存池 */
    private val cacheMutex = Mutex()
    /** IO 作用域，用于在缓存/缓存池操作时切换到 Dispatchers.IO */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Runs once, on first access to the object, so the removal listener is registered exactly once
     * whichever method is called first.
     */
    init {
        // 注册广告移除监控
        AdCacheManager.getInstance().addCacheListener(object : AdCacheListener {
            override fun onAdRemoved(cacheKey: String, ad: IBaseAd, reason: Int) {
                // Removals from scenes this manager has never touched are not reported.
                if (currentAdSceneSet.contains(cacheKey)) {
                    // 上报广告移除监控
                    AdCacheMonitor.reportAdRemoved(ad, reason, cacheKey)
                }
            }

        })
    }

    /**
     * coroutineScope makes this call return only after every child coroutine started by the scoped
     * loadAd has finished, and cancelling the caller cancels those children.
     */
    suspend fun loadAd(
        context: PlatformContext, config: AggregationSceneConfig
    ): AdLoadResult? {
        // The scenes load concurrently; the winner is picked and the losers are cached by the
        // CoroutineScope.loadAd in NativeAdAggregationManagerLoadAd2.kt.
        return coroutineScope { loadAd(config, context) }
    }

    /**
     * Suspends until the ad's listener first reports success or failure, then returns an
     * AdLoadInfo for this ad whose error is null on success.
     */
    internal suspend fun IBaseNativeAd.awaitLoad(context: PlatformContext): AdLoadInfo =
        suspendCancellableCoroutine { cont ->
            var resumed = false
            fun finish(error: AdLoadException?) {
                // 回调可能被多次触发，只恢复一次
                if (!resumed) {
                    // Set before resume because a second resume on the same continuation would
                    // throw.
                    resumed = true
                    cont.resume(AdLoadInfo(this@awaitLoad, false, error))
                }
            }
            loadAd(context, object : INativeAdLoadListener {
                override fun onAdLoad() = finish(null)
                override fun onAdError(errorCode: Int, errorMsg: String?) =
                    finish(AdLoadException(errorCode, errorMsg))
            })
            // If the waiting coroutine is cancelled, the ad is destroyed and not left loading.
            cont.invokeOnCancellation { destroy() }
        }

    /**
     * 预加载广告，用于预缓存广告数据
     *
     * @param context 平台上下文
     * @param config 聚合广告场景配置
     */
    fun preloadAd(context: PlatformContext, config: AggregationSceneConfig) {
        // 场景校验
        if (config.scenes.isEmpty()) {
            // An empty scene list makes the whole preload a no-op.
            Logger.e(TAG, "Ad configs cannot be empty")
            return
        }

        // 广告样式校验
        if (config.adStyle == AdStyle.UNKNOWN) {
            Logger.e(TAG, "Ad style invalid:${config.adStyle}")
            return
        }

        // 记录当前场景
        currentAdSceneSet.add(config.adSceneName.sceneName)

        // If no IAdService is registered, adService is null, mapNotNull yields an empty list and
        // no ad is loaded.
        val adService = ServiceManager.serviceMap[IAdService.serviceName] as? IAdService

        Logger.d(TAG, "Start preload ads, configs count: ${config.scenes.size}")

        // 获取所有广告实例
        val adInstances = config.scenes
            .mapNotNull {
                // Overwrites each scene config's style with the aggregated style before the ad is
                // created, so every ad in the group shares one style.
                it.adStyle = config.adStyle
                adService?.getNativeAd(it)
            }

        // 并发预加载所有广告
        adInstances.forEach { ad ->
            Logger.d(TAG, "load start:${config.adSceneName.sceneName} adtype:${ad.adScene.adType} posid:${ad.adScene.posId}")
            // Loads are only started here and are not awaited, so preloadAd returns before any ad
            // finishes.
            ad.loadAd(context, object : INativeAdLoadListener {
                override fun onAdLoad() {
                    // The listener callback cannot suspend, so caching is launched on ioScope and
                    // left to run on its own.
                    ioScope.launch { addAdToCache(config.adSceneName, ad) }
                }

                // A failed ad is simply left out of the cache.
                override fun onAdError(errorCode: Int, errorMsg: String?) {}
            })
        }
    }

    /**
     * 异步添加广告到缓存（多线程安全）
     *
     * @param cacheKey 聚合广告场景key
     * @param adObject 广告对象
     */
    suspend fun addAdToCache(cacheKey: AdSceneName, adObject: IBaseNativeAd) {
        // Recorded outside the lock; only the cache call itself is serialized.
        currentAdSceneSet.add(cacheKey.sceneName)
        cacheMutex.withLock {
            AdCacheManager.getInstance().cacheAdObject(adObject, cacheKey.sceneName)
        }
    }

    /**
     * 清除所有指定场景的缓存广告
     */
    suspend fun clearAllCachedAds(cacheKey: AdSceneName) {
        cacheMutex.withLock {
            AdCacheManager.getInstance().clearCache(cacheKey.sceneName)
        }
        Logger.i(TAG, "Cleared all cached ads and cache pool")
    }

    /**
     * 阻塞获取目前缓存池中指定场景下价格最高的广告
     *
     */
    fun getTopPriceAd(cacheKey: AdSceneName): IBaseNativeAd? {
        currentAdSceneSet.add(cacheKey.sceneName)

        // Blocks the calling thread with runBlocking on both paths. Without the filter, the result
        // is whatever getAdObject returns for the scene, or null if that is not an IBaseNativeAd.
        return if (!shouldFilterByCpm(cacheKey)) {
            runBlocking {
                cacheMutex.withLock {
                    AdCacheManager.getInstance().getAdObject(cacheKey.sceneName) as? IBaseNativeAd
                }
            }
        } else {
            runBlocking { getTopPriceAdWithCpmFilter(cacheKey) }
        }
    }

    /**
     * Example: the feed scene with cpmFilterValue 0 gives false, so no filtering; the banner scene
     * with bannerCpmFilterValue 50 gives true. Other scenes always give false.
     */
    internal fun shouldFilterByCpm(cacheKey: AdSceneName): Boolean {
        // cpm实时过滤目前只对feed流和banner广告生效
        val isTargetScene = cacheKey.sceneName == AdSceneName.FEED_DEFAULT.sceneName
                || cacheKey.sceneName == AdSceneName.BANNER_DEFAULT.sceneName
        return isTargetScene && cpmThresholdOf(cacheKey) > 0
    }

    /**
     * Banner uses its own threshold; every other scene reads cpmFilterValue.
     */
    private fun cpmThresholdOf(cacheKey: AdSceneName): Int = if (cacheKey.sceneName == AdSceneName.BANNER_DEFAULT.sceneName) {
        KMPConfigManager.bannerCpmFilterValue
    } else {
        KMPConfigManager.cpmFilterValue
    }

    /**
     * The threshold is inclusive: with threshold 50, an eCPM of 50 passes and 49 fails.
     */
    internal fun isAdCpmValid(ad: IBaseAd, cacheKey: AdSceneName): Boolean = ad.getEcpm() >= cpmThresholdOf(cacheKey)

    /**
     * 异步获取当前指定场景下价格最高的广告
     *
     * @param cacheKey 聚合广告场景key
     * @return 广告对象
     */
    internal suspend fun getTopPriceAdInner(cacheKey: AdSceneName): IBaseNativeAd? {
        currentAdSceneSet.add(cacheKey.sceneName)

        if (!shouldFilterByCpm(cacheKey)) {
            cacheMutex.withLock {
                // Returning from inside withLock still releases the mutex, because withLock
                // unlocks in a finally block.
                return AdCacheManager.getInstance().getAdObject(cacheKey.sceneName) as? IBaseNativeAd
            }
        }

        return getTopPriceAdWithCpmFilter(cacheKey)
    }

    private suspend fun getTopPriceAdWithCpmFilter(cacheKey: AdSceneName): IBaseNativeAd? {
        cacheMutex.withLock {
            val cacheList = AdCacheManager.getInstance().getCacheList(cacheKey.sceneName)
            // Takes the list, picks the max and updates the cache while holding the lock.
            val topAd = cacheList.maxByOrNull { it.getEcpm() }
            // If the best ad fails the threshold, every other ad fails too, so the whole scene
            // cache is cleared. Example: eCPMs 30 and 45 with threshold 50 leave a max of 45, the
            // cache is emptied and null is returned. An empty cache also ends here.
            if (topAd == null || !isAdCpmValid(topAd, cacheKey)) {
                AdCacheManager.getInstance().clearCache(cacheKey.sceneName)
                Logger.d(TAG, "all cached ads discarded by cpm filter:${cacheKey.sceneName}")
                return null
            }
            // The winner is removed from the cache so it is handed out only once.
            AdCacheManager.getInstance().removeAdFromCache(cacheKey.sceneName, topAd)
            return topAd as IBaseNativeAd
        }
    }

    /**
     * 获取缓存池中指定场景下N个广告
     *
     * @param cacheKey 聚合广告场景key
     * @param count 获取广告的数量
     * @return 广告对象
     */
    fun getTopNAd(cacheKey: AdSceneName, count: Int): List<IBaseNativeAd> {
        currentAdSceneSet.add(cacheKey.sceneName)
        // Blocks the caller and applies no CPM filter. Example: eCPMs 10, 30, 20 with count 2
        // return the ads at 30 and 20. A count of zero or less returns an empty list, and a count
        // above the cache size returns every cached ad.
        val result = runBlocking {
            cacheMutex.withLock {
                val topAds = AdCacheManager.getInstance().getCacheList(cacheKey.sceneName)
                    .sortedByDescending { it.getEcpm() }
                    .take(count)
                // Every taken ad is removed, including any that is not an IBaseNativeAd; such an
                // ad is dropped by the next line, so the list can be shorter than count.
                topAds.forEach { AdCacheManager.getInstance().removeAdFromCache(cacheKey.sceneName, it) }
                topAds.filterIsInstance<IBaseNativeAd>()
            }
        }
        return result
    }

    /**
     * 上报广告缓存未命中事件
     *
     * @param feedCacheReportMsg 广告缓存页面展示信息
     */
    fun reportAdCacheMissed(feedCacheReportMsg: FeedCacheReportMsg) {
        AdCacheMonitor.reportAdMissed(feedCacheReportMsg)
    }

    /**
     * 上报广告缓存命中事件
     *
     * @param cacheKey 聚合广告场景名称
     * @param nativeAd 基础广告类
     */
    fun reportAdCacheUsed(cacheKey: AdSceneName, nativeAd: IBaseAd) {
        AdCacheMonitor.reportAdUsed(nativeAd, cacheKey.sceneName)
    }

    /**
     * 设置缓存大小
     *
     * @param cacheKey 聚合广告场景key
     * @param maxSize 最大缓存大小
     */
    fun setMaxCacheSize(cacheKey: AdSceneName, maxSize: Int) {
        // The size goes first and the scene key second. This call does not take cacheMutex.
        AdCacheManager.getInstance().setMaxCacheSize(maxSize, cacheKey.sceneName)
    }

}
