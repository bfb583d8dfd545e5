/*
 * Wraps an ad aggregation manager so callers can load, preload and query native ads by ad style
 * number and scene name, handing results back as TKNativeAdImpl wrappers. Style numbers become
 * AdStyle values, and each request looks up a position config, filters it through AdBudgetFilter
 * and passes it to NativeAdAggregationManager. Loads run in a launched coroutine and report
 * through the listener's a or onAdError. Each successful load is remembered in lastAdMap, so a
 * later call with bridge set returns that ad at once. Before a loaded ad is handed over,
 * markBidInfo attaches the best cached ecpm for each ad type.
 */
package com.kwai.theater.component.base.core.offline.init.impl

import com.kwad.components.offline.api.tk.m
import com.kwad.components.offline.api.tk.p
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.framework.core.service.ServiceProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import yv.a3_2

import java.util.concurrent.ConcurrentHashMap

object NativeAdAggregationUtil {
    private const val TAG = "NativeAdAggregationUtil"

    /**
     * Holds the last valid ad delivered per key: the adKey in loadAd, or the scene name in
     * loadAdFromCache. It is written from inside launched coroutines and read by callers, hence
     * the concurrent map. Entries are replaced on the next successful load and dropped only by
     * clearLastAd.
     */
    internal val lastAdMap = ConcurrentHashMap<String, IBaseNativeAd>()

    @Suppress("DEPRECATION")
    private fun getAdStyle(
        adStyleType: Int
    ): AdStyle {
        // Linear search over the enum; a number no style matches, for example one outside every
        // style value, falls through to UNKNOWN, which is then passed to the config lookup like
        // any other style.
        for (adStyle in AdStyle.values()) {
            if (adStyle.style == adStyleType) {
                return adStyle
            }
        }
        return AdStyle.UNKNOWN
    }

    // Attaches the highest-ecpm valid ad of each ad type, best first, as "bidInfoList".
    internal fun markBidInfo(
        onlinePosId: String,
        style: Int,
        tkNativeAd: TKNativeAdImpl
    ) {
        // Reward ads all share the REWARD_COMMON cache, which is the scene name
        // preloadKwaiOrUnionRewardAd preloads under; every other style reads the cache named after
        // the position or scene passed in.
        val adSceneName = if (getAdStyle(style) == AdStyle.REWARD) {
            AdSceneName.REWARD_COMMON.sceneName
        } else {
            onlinePosId
        }

        val cache = AdCacheManager.getInstance().getCacheList(adSceneName)
        val cacheDesc = cache.joinToString { "${it.adScene.adType.type}:${it.ecpm}" }

        com.kwai.theater.core.log.Logger.d(TAG, "buildBidInfo: cache size=${cache.size} items=[$cacheDesc]")
        // The ad being delivered joins the cached candidates, so it can appear in its own bid
        // list; invalid ads are dropped before grouping.
        val list = (cache + tkNativeAd.mNativeAd).filter { it.isValid }
        // Example: a cache with two ads of one type at ecpm 100 and 80 and one ad of another type
        // at 120 yields two entries, 120 first, then 100. When ecpm values tie within a type,
        // maxByOrNull keeps the first one.
        val bestByType = list
            .groupBy { it.adScene.adType.type }
            .mapNotNull { (_, ads) -> ads.maxByOrNull { it.ecpm } }
            .sortedByDescending { it.ecpm }
        val bidInfoList = JSONArray()
        for (ad in bestByType) {
            val item = JSONObject()
            item.put("adType", ad.adScene.adType.type)
            item.put("ecpm", ad.ecpm)
            item.put("posId", ad.adScene.posId)
            bidInfoList.put(item)
        }
        tkNativeAd.putExt("bidInfoList", bidInfoList.toString())
        com.kwai.theater.core.log.Logger.d(TAG, "loadAd loadNewAd bidInfoList: $bidInfoList")
    }

    fun loadAd(
        adStyleType: Int,
        adSceneName: String,
        bridge: Boolean,
        adLoadListener: m
    ) {
        // Uses the scene name as the lastAdMap key as well as the config name.
        loadAd(adStyleType, adSceneName, adSceneName, bridge, adLoadListener)
    }

    fun clearLastAd(
        adStyleType: Int,
        adSceneName: String
    ) {
        val adSceneConfig = AggregationConfigManager.getPosConfigs(getAdStyle(adStyleType), adSceneName)
        // The stored ad is removed only when a position config exists for this style and scene;
        // otherwise the entry stays.
        if (adSceneConfig != null) {
            val last = lastAdMap.remove(adSceneName)
        }
    }

    fun getTopNAd(
        adStyleType: Int,
        adSceneName: String,
        n: Int
    ): MutableList<p>? {
        val adSceneConfig =
            AggregationConfigManager.getPosConfigs(getAdStyle(adStyleType), adSceneName)

        // Returns null rather than an empty list both when no config exists and when the manager
        // has no ads. The query uses the scene name stored in the config, which may differ from
        // the name passed in.
        if (adSceneConfig != null) {
            val adScene = AdSceneName.custom(adSceneConfig.adSceneName.sceneName)
            val list = NativeAdAggregationManager.getTopNAd(adScene, n)
            if (list.isNotEmpty()) {
                val result = mutableListOf<p>()
                for (item in list) {
                    result.add(TKNativeAdImpl(item))
                }
                return result
            }
        }
        return null
    }

    fun getTopPriceAd(
        adStyleType: Int,
        adSceneName: String
    ): p? {
        val adSceneConfig = AggregationConfigManager.getPosConfigs(getAdStyle(adStyleType), adSceneName)
        // Same lookup as getTopNAd with n fixed at 1, returning just the first ad.
        if (adSceneConfig != null) {
            val topAdSceneName = AdSceneName.custom(adSceneConfig.adSceneName.sceneName)
            val topNAd = NativeAdAggregationManager.getTopNAd(topAdSceneName, 1)
            if (topNAd.isNotEmpty()) {
                return TKNativeAdImpl(topNAd[0])
            }
        }
        return null
    }

    fun loadAdFromCache(
        adStyle: Int,
        adSceneName: String,
        bridge: Boolean,
        adLoadListener: m
    ) {
        // With bridge set, the remembered ad is returned synchronously without checking its
        // validity again and without any new request.
        if (bridge && lastAdMap[adSceneName] != null) {
            lastAdMap[adSceneName]?.let {
                com.kwai.theater.core.log.Logger.i(TAG, "NativeAdAggregationUtil loadAdWithCache useLast")
                adLoadListener.a(TKNativeAdImpl(it))
                return
            }
        }
        val platformContext = PlatformContext()
        platformContext.setContext(ServiceProvider.getApplication())
        // Unlike loadAd, this path needs no position config; it only asks the manager for the
        // highest-priced ad already held for this scene name.
        CoroutineScope(Dispatchers.e() + a3_2.c(null, 1, null)).launch {
            val topPriceAd = NativeAdAggregationManager.getTopPriceAd(
                AdSceneName.custom(adSceneName)
            )
            // A missing or invalid ad is reported through onAdError with code -1; the remembered
            // ad for this scene is left unchanged.
            if (topPriceAd != null && topPriceAd.isValid) {
                // Stored before the callback so that a bridge call made from inside the callback
                // already sees this ad.
                lastAdMap[adSceneName] = topPriceAd
                com.kwai.theater.core.log.Logger.i(
                    TAG,
                    "NativeAdAggregationUtil loadAdWithCache $adSceneName loadNewAd"
                )
                val kNativeAd = TKNativeAdImpl(topPriceAd)
                markBidInfo(adSceneName, adStyle, kNativeAd)
                adLoadListener.a(kNativeAd)
            } else {
                adLoadListener.onAdError(-1, "no ad")
                com.kwai.theater.core.log.Logger.i(
                    TAG,
                    "NativeAdAggregationUtil loadAdWithCache $adSceneName error no ad"
                )
            }
        }
    }

    fun preloadAd(
        adStyleType: Int,
        adSceneName: String
    ) {
        // Any Throwable is reported rather than thrown, so callers can preload without their own
        // error handling.
        try {
            val platformContext = PlatformContext()
            platformContext.setContext(ServiceProvider.getApplication())
            val adSceneConfig = AggregationConfigManager.getPosConfigs(getAdStyle(adStyleType), adSceneName)
            // Without a config for the style and scene, nothing is preloaded and nothing is
            // logged.
            if (adSceneConfig != null) {
                com.kwai.theater.core.log.Logger.i(
                    TAG,
                    "NativeAdAggregationUtil preload adStyle: $adStyleType, adSceneName: $adSceneName"
                )
                val adAggregationConfig = AdBudgetFilter.filterAdConfig(adSceneName, adSceneConfig)
                NativeAdAggregationManager.preloadAd(platformContext, adAggregationConfig)
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Builds the reward config directly instead of looking it up, using one scene per ad type for
     * the same posId.
     */
    fun preloadKwaiOrUnionRewardAd(posId: String) {
        try {
            val platformContext = PlatformContext()
            platformContext.setContext(ServiceProvider.getApplication())
            val adSceneConfig =
                AggregationSceneConfig(AdStyle.REWARD, AdSceneName.REWARD_COMMON)

            val kwaiAdScene = AdScene()
                .setAdType(AdType.KWAI)
                .setAdStyle(AdStyle.REWARD)
                .setUseCache(true)
                .setPosId(posId)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))

            val kwaiUnionScene = AdScene()
                .setAdType(AdType.UNION)
                .setAdStyle(AdStyle.REWARD)
                .setUseCache(true)
                .setPosId(posId)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))

            adSceneConfig.addScene(kwaiAdScene)
            adSceneConfig.addScene(kwaiUnionScene)

            com.kwai.theater.core.log.Logger.i(
                TAG,
                "NativeAdAggregationUtil preloadKwaiOrUnionRewardAd posId: $posId"
            )
            // Filtered and preloaded under REWARD_COMMON, the same cache name markBidInfo reads
            // for reward-style ads.
            val adAggregationConfig = AdBudgetFilter.filterAdConfig(
                AdSceneName.REWARD_COMMON.sceneName,
                adSceneConfig
            )
            NativeAdAggregationManager.preloadAd(platformContext, adAggregationConfig)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    fun loadAd(
        adStyle: Int,
        adSceneName: String,
        adKey: String,
        bridge: Boolean,
        adLoadListener: m
    ) {
        // adKey separates the remembered-ad slot from the config name, so one scene config can
        // back several independently cached slots.
        if (bridge && lastAdMap[adKey] != null) {
            lastAdMap[adKey]?.let {
                com.kwai.theater.core.log.Logger.i(TAG, "NativeAdAggregationUtil loadAd useLast")
                adLoadListener.a(TKNativeAdImpl(it))
                return
            }
        }
        val platformContext = PlatformContext()
        platformContext.setContext(ServiceProvider.getApplication())
        val adSceneConfig =
            AggregationConfigManager.getPosConfigs(getAdStyle(adStyle), adSceneName)
        if (adSceneConfig != null) {
            CoroutineScope(Dispatchers.e() + a3_2.c(null, 1, null)).launch {
                val adAggregationConfig =
                    AdBudgetFilter.filterAdConfig(adSceneName, adSceneConfig)
                val result = NativeAdAggregationManager.loadAd(
                    platformContext,
                    adAggregationConfig
                )
                // All four checks must pass: a winner exists, it carries an ad, that ad is valid,
                // and no error is attached. Anything else goes to onAdError with code -1.
                if (result.winnerInfo != null &&
                    result.winnerInfo?.nativeAd != null &&
                    result.winnerInfo?.nativeAd?.isValid == true &&
                    result.winnerInfo?.error == null
                ) {
                    result.winnerInfo?.nativeAd?.let {
                        // The winner replaces any earlier ad under adKey before the listener runs.
                        lastAdMap[adKey] = it
                        com.kwai.theater.core.log.Logger.i(
                            TAG,
                            "NativeAdAggregationUtil loadAd loadNewAd"
                        )
                        val kNativeAd = TKNativeAdImpl(it)
                        // Bid info is gathered under adSceneName, not adKey, because the cache is
                        // keyed by scene.
                        markBidInfo(adSceneName, adStyle, kNativeAd)
                        adLoadListener.a(kNativeAd)
                    }
                } else {
                    adLoadListener.onAdError(-1, "no ad")
                    com.kwai.theater.core.log.Logger.i(
                        TAG,
                        "NativeAdAggregationUtil loadAd error no ad"
                    )
                }
            }
        }
    }
}
