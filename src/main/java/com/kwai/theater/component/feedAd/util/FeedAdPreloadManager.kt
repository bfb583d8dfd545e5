/*
 * Builds the ad aggregation config for the default feed scene and hands it to
 * NativeAdAggregationManager, which preloads ads on a background IO coroutine. preloadIfNeeded
 * counts the KWAI ads in the feed cache first and calls preload only when there are fewer than
 * minCount, or when that check throws. getAdLoadConfig is synchronized and keeps the last config
 * it built, along with the enableInnerAd, tubeId and isMissAd it was built for, and rebuilds on
 * any mismatch or on forceRefresh. A new config uses the remote position configs when they have
 * scenes; otherwise it is assembled from the feed config's union list plus an optional OPPO scene,
 * and a KWAI scene carrying the tubeId may be appended.
 */
package com.kwai.theater.component.feedAd.util

import android.content.Context
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.jvm.JvmOverloads

/**
 * 信息流广告预加载管理器
 */
object FeedAdPreloadManager {
    private const val TAG = "FeedAdPreloadManager"

    // 缓存上次的广告配置，避免重复创建
    @Volatile
    private var cachedConfig: AggregationSceneConfig? = null
    /**
     * Holds the enableInnerAd value the cached config was built for; null means no config has been
     * built since start or since clearCache.
     */
    private var lastEnableInnerAd: Boolean? = null
    // These are also read and written only inside the synchronized methods.
    private var lastTubeId: String? = null
    private var lastIsMissAd: Boolean? = null

    /**
     * 预加载广告
     * @param context Context
     * @param tubeId 写入快手广告 extra 的 tubeId
     * @param enableInnerAd 是否开启内广
     * @param forceRefresh 是否忽略缓存，重新创建广告配置
     * @param isMissAd 为 true 时强制添加快手广告配置
     */
    @JvmOverloads
    fun preload(
        context: Context?,
        tubeId: String?,
        enableInnerAd: Boolean,
        forceRefresh: Boolean = false,
        isMissAd: Boolean = false
    ) {
        try {
            // The new scope runs on Dispatchers.IO, so preload returns at once and both config
            // building and preloading run off the caller's thread; the outer try only covers the
            // launch itself.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The Android context is passed through as given, including null.
                    val platformContext = PlatformContext()
                    platformContext.context = context

                    // Concurrent preloads wait on the getAdLoadConfig lock here; its result is
                    // then filtered by AdBudgetFilter for the FEED_DEFAULT scene name before
                    // preloading.
                    val config = getAdLoadConfig(tubeId, enableInnerAd, forceRefresh, isMissAd)
                    NativeAdAggregationManager.preloadAd(
                        platformContext,
                        AdBudgetFilter.filterAdConfig(
                            AdSceneName.FEED_DEFAULT.sceneName,
                            config
                        )
                    )
                } catch (e: CancellationException) {
                    // Cancellation is only logged at debug level and is not reported as an SDK
                    // exception.
                    Logger.d(TAG, "preloadAdForTemplate: 预加载被取消")
                } catch (e: Throwable) {
                    // Any other failure in building the config or preloading is reported and
                    // logged, not rethrown.
                    ServiceProvider.reportSdkCaughtException(e)
                    Logger.e(TAG, "preloadAdForTemplate: 预加载异常", e)
                }
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            Logger.e(TAG, "preload: 预加载异常", e)
        }
    }

    /**
     * 智能预加载：仅当 Kwai 缓存不足时才触发预加载。
     *
     * 检查 NativeAdAggregationManager 内存缓存中 Kwai 广告的数量，
     * 若数量低于 [minCount] 则执行预加载，否则跳过；探查缓存出错时仍会预加载。
     *
     * @param context Context
     * @param tubeId 写入快手广告 extra 的 tubeId
     * @param enableInnerAd 是否开启内广
     * @param minCount Kwai 广告最低保留数量阈值
     * @param forceRefresh 是否忽略缓存，重新创建广告配置
     * @param isMissAd 为 true 时强制添加快手广告配置
     */
    @JvmOverloads
    fun preloadIfNeeded(
        context: Context?,
        tubeId: String?,
        enableInnerAd: Boolean,
        minCount: Int,
        forceRefresh: Boolean = false,
        isMissAd: Boolean = false
    ) {
        try {
            // The number of cached ads checked is the configured feed cache size with a floor of
            // 10, e.g. a setting of 6 checks 10 and a setting of 20 checks 20.
            val maxCacheSize = Math.max(ConfigManagerSingle.getInstance().feedAdCacheSize(), 10)
            val cachedAds = NativeAdAggregationManager.getTopNAd(
                AdSceneName.FEED_DEFAULT,
                maxCacheSize
            )
            // Only KWAI-type ads count, e.g. 3 KWAI and 7 CSJ ads with minCount 4 gives 3 < 4, so
            // a preload is started.
            val kwaiCount = cachedAds.count { it.adScene.adType == AdType.KWAI }

            // Because kwaiCount is never negative, a minCount of 0 or less always skips once the
            // probe succeeds.
            if (kwaiCount >= minCount) {
                Logger.d(TAG, "preloadIfNeeded: KWAI 缓存已达上限(${kwaiCount}/${minCount})，跳过预加载")
                return
            }

            Logger.d(TAG, "preloadIfNeeded: KWAI 缓存不足(${kwaiCount}/${minCount})，发起预加载")
        } catch (e: Throwable) {
            // A failed probe does not return; control falls through to preload, so errors lead to
            // more loading, not less.
            ServiceProvider.reportSdkCaughtException(e)
            Logger.e(TAG, "preloadIfNeeded: 探查缓存异常，兜底预加载", e)
        }

        // Reached only when the KWAI count is below minCount or the probe threw.
        preload(context, tubeId, enableInnerAd, forceRefresh, isMissAd)
    }

    /**
     * 清除广告配置缓存
     */
    @Synchronized
    fun clearCache() {
        Logger.d(TAG, "清除广告配置缓存")
        // Setting cachedConfig to null is enough to force a rebuild, because reuse requires a
        // non-null cache.
        cachedConfig = null
        lastEnableInnerAd = null
    }

    /**
     * 获取广告加载配置
     * @param tubeId 写入快手广告 extra 的 tubeId
     * @param enableInnerAd 是否开启内广
     * @param forceRefresh 是否忽略缓存，重新创建广告配置
     * @param isMissAd 为 true 时强制添加快手广告配置
     * @return 广告聚合配置
     */
    @Synchronized
    @JvmOverloads
    fun getAdLoadConfig(
        tubeId: String?,
        enableInnerAd: Boolean,
        forceRefresh: Boolean = false,
        isMissAd: Boolean = false
    ): AggregationSceneConfig {
        // 检查缓存是否可用
        val existingCache = cachedConfig
        // A config is reused only when forceRefresh is off and enableInnerAd, tubeId and isMissAd
        // all match the call that built it.
        if (!forceRefresh && existingCache != null && lastEnableInnerAd == enableInnerAd &&
            lastTubeId == tubeId && lastIsMissAd == isMissAd
        ) {
            // The same instance is returned, including any KWAI scene added when it was built.
            Logger.d(TAG, "使用缓存的广告配置")
            return existingCache
        }

        // 创建新配置
        Logger.d(TAG, "创建新的广告配置，enableInnerAd=$enableInnerAd")
        // Remote position configs for the FEED style and default feed scene; a null result or one
        // with no scenes falls back to createDefaultConfig.
        val config =
            AggregationConfigManager.getPosConfigs(
                AdStyle.FEED,
                AdSceneName.FEED_DEFAULT.sceneName
            )

        val feedAdInfoConfig = ConfigManagerSingle.getInstance().feedAdConfig
        // Safe calls mean a missing feed config or ad config gives null activeSets, so the default
        // config then holds at most the OPPO scene.
        val activeSets = feedAdInfoConfig?.adConfig?.unionList
        // The config set is reported on every rebuild but not on cache hits.
        ThirdUnionFeedAdMonitor.reportFeedAdConfigSet(
            ConfigManagerSingle.getInstance().feedAdConfig.toString()
        )
        val finalConfig = if (config == null || config.scenes.isEmpty()) {
            Logger.d(TAG, "config is empty, create new config:${activeSets?.size ?: 0}")
            createDefaultConfig(activeSets)
        } else {
            config
        }
        // 按需追加快手内广配置
        addKwaiAdConfigIfNeeded(finalConfig, tubeId, enableInnerAd, isMissAd)

        // 缓存配置
        cachedConfig = finalConfig
        // These fields are written together under the lock so the cached config always matches the
        // arguments it was built for.
        lastEnableInnerAd = enableInnerAd
        lastTubeId = tubeId
        lastIsMissAd = isMissAd

        return finalConfig
    }

    /**
     * Scenes are added in union-list order, and the OPPO check always runs last.
     */
    private fun createDefaultConfig(activeSets : List<*>?) : AggregationSceneConfig{
        val config = AggregationSceneConfig(AdStyle.FEED, AdSceneName.FEED_DEFAULT)
        activeSets?.forEach { set ->
            val platform = (set as? Map<*, *>)?.get("name")
           when (platform) {
                "ylh" -> {
                    addGdtAdScene(config)
                }

                "csj" -> {
                    addCsjAdScene(config)
                }

                "bqt" -> {
                    addBaiduAdScene(config)
                }
                "ksUnion" -> {
                    addKwaiUnionAdScene(config)
                }
                else -> {
                }
            }
        }
        // OPPO does not depend on the union list, only on the third-party API ad type.
        addOppoAdSceneIfNeeded(config)
        return config
    }

    /**
     * 根据内广开关添加对应的广告配置
     */
    private fun addKwaiAdConfigIfNeeded(
        config: AggregationSceneConfig,
        tubeId: String?,
        enableInnerAd: Boolean,
        isMissAd: Boolean
    ) {
        // Example: isMissAd=true adds KWAI even with enableInnerAd=false, while enableInnerAd=true
        // alone also needs the feedRealTimeRequestWithKwai switch.
        val shouldAddKwaiAd =
            isMissAd || (enableInnerAd && ConfigManagerSingle.getInstance().feedRealTimeRequestWithKwai())
        // A null tubeId never adds the KWAI scene, even when isMissAd is true.
        if (shouldAddKwaiAd && tubeId != null) {
            val extraMap = mapOf("tubeId" to tubeId)
            // The tubeId goes to the KWAI scene only through its extra map.
            config.addScene(
                AdScene()
                    .setAdType(AdType.KWAI)
                    .setPosId("")
                    .setUseCache(true)
                    .setAdStyle(AdStyle.FEED)
                    .setExtra(extraMap)
                    .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))
            )
        }
    }


    /**
     * 添加广点通广告配置
     */
    private fun addGdtAdScene(config: AggregationSceneConfig) {
        // Each builder looks up the bid discount for its ad type from AggregationConfigManager at
        // build time, so a rebuilt config picks up discount changes.
        config.addScene(
            AdScene()
                .setAdType(AdType.YLH)
                .setPosId("2108891202015118")
                .setAdStyle(AdStyle.FEED)
                .setUseCache(true)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.YLH.type))
        )
    }

    /**
     * 添加穿山甲广告配置
     */
    private fun addCsjAdScene(config: AggregationSceneConfig) {
        // The position id comes from the shared PositionId constants, not a literal.
        config.addScene(
            AdScene()
                .setAdType(AdType.CSJ)
                .setPosId(PositionId.CSJ_FEED_STRONG_STYLE_POS_ID)
                .setUseCache(true)
                .setAdStyle(AdStyle.FEED)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.CSJ.type))
        )
    }

    /**
     * 添加百青藤广告配置
     */
    private fun addBaiduAdScene(config: AggregationSceneConfig) {
        // Added when the union list names "bqt".
        config.addScene(
            AdScene()
                .setAdType(AdType.BQT)
                .setPosId("18378091")
                .setAdStyle(AdStyle.FEED)
                .setUseCache(true)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.BQT.type))
        )
    }

    /**
     * 添加快手联盟广告配置
     */
    private fun addKwaiUnionAdScene(config: AggregationSceneConfig) {
        // The union position id is turned into a string for setPosId.
        config.addScene(
            AdScene()
                .setAdType(AdType.UNION)
                .setPosId(PositionId.KWAI_UNION_FEED_POS_ID.toString())
                .setUseCache(true)
                .setAdStyle(AdStyle.FEED)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))
        )
    }

    /**
     * 添加Oppo广告配置
     */
    private fun addOppoAdSceneIfNeeded(config: AggregationSceneConfig) {
        // The scene is added only when the third-party API ad type equals the OPPO type; otherwise
        // the config is left unchanged.
        if (AggregationConfigManager.getThirdApiAdType() == AdType.OPPO.type
        ) {
            // The OPPO scene alone gets a posType entry in its extra map.
            val parameters = mapOf("posType" to 8)
            config.addScene(
                AdScene()
                    .setAdType(AdType.OPPO)
                    .setPosId("3397842")
                    .setAdStyle(AdStyle.FEED)
                    .setUseCache(true)
                    .setExtra(parameters)
                    .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.OPPO.type))
            )
        }
    }
}
