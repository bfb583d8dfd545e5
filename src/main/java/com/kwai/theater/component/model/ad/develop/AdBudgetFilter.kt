/*
 * In debug builds, narrows an aggregation scene config to the ad networks whose developer "only"
 * flags are on, and reports whether a network's SDK may start under the same flags. Release
 * builds, and debug builds with no flag on, get the config back unchanged. Ad loaders use the
 * named overload, which logs and then calls the single-argument form. The flags are read from
 * DevelopHelper on every call and nothing is cached, so toggling a flag affects the next load.
 */
package com.kwai.theater.component.model.ad.develop

import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.components.DevelopHelper
import com.kwai.theater.framework.core.logging.AppEnv

object AdBudgetFilter {

    private const val TAG = "AdBudgetFilter"

    /**
     * The form the ad loaders call: the scene's config filtered as [filterAdConfig] does; the
     * scene name only labels the log line.
     */
    fun filterAdConfig(sceneName: String, sceneConfig: AggregationSceneConfig): AggregationSceneConfig {
        Logger.i(TAG, "filter scene $sceneName")
        return filterAdConfig(sceneConfig)
    }

    /**
     * Whether the union SDK of this [AdType.type] may be started: always outside debug builds or
     * when no "only" flag is on; otherwise only the types whose flag is on, as [filterAdConfig]
     * keeps their scenes.
     */
    fun isCanInitAd(adType: Int): Boolean {
        // Pairs each AdType with its flag and keeps only the types whose flag is on. For example,
        // with onlyBdAd and onlyCSJAd on, the keys are BQT and CSJ, so BQT's type returns true and
        // KWAI's returns false.
        val flags = mapOf(
            AdType.KWAI to "onlyKwaiAd", AdType.UNION to "onlyKsUnionAd", AdType.BQT to "onlyBdAd",
            AdType.YLH to "onlyYLHAd", AdType.CSJ to "onlyCSJAd", AdType.OPPO to "onlyOppoAd"
        ).filterValues { DevelopHelper.getDevelopConfig(it) }
        return !AppEnv.DEBUG || flags.isEmpty() || flags.keys.any { it.type == adType }
    }

    /**
     * Returns the same object when no filter applies. Otherwise it returns a new config that
     * copies style, scene name, timeout and cache size and holds only the matching scenes, in
     * their original order. If flags are on but no scene matches, the result has no scenes.
     */
    fun filterAdConfig(originalConfig: AggregationSceneConfig): AggregationSceneConfig {
        if (!AppEnv.DEBUG) {
            // 非debug，直接显示广告
            return originalConfig
        }
        if (!DevelopHelper.getDevelopConfig("onlyKwaiAd") &&
            !DevelopHelper.getDevelopConfig("onlyKsUnionAd") &&
            !DevelopHelper.getDevelopConfig("onlyBdAd") &&
            !DevelopHelper.getDevelopConfig("onlyYLHAd") &&
            !DevelopHelper.getDevelopConfig("onlyCSJAd") &&
            !DevelopHelper.getDevelopConfig("onlyOppoAd")
        ) {
            // 未配置过滤条件，直接显示广告
            return originalConfig
        }

        // 广告过滤
        val filterConfig = AggregationSceneConfig(
            originalConfig.adStyle,
            originalConfig.adSceneName
        )
        filterConfig.timeoutInterval = originalConfig.timeoutInterval
        filterConfig.cacheSize = originalConfig.cacheSize
        val originalScenes: List<AdScene> = originalConfig.scenes
        Logger.i(TAG, "开始过滤广告配置")
        for (originalScene in originalScenes) {
            // Several flags may be on at once, so a scene is kept when its type matches any
            // enabled flag. The else-if chain adds each scene at most once.
            if (DevelopHelper.getDevelopConfig("onlyKwaiAd") && originalScene.adType == AdType.KWAI) {
                // 只显示快手广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyKsUnionAd") && originalScene.adType == AdType.UNION) {
                // 只显示联盟广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyBdAd") && originalScene.adType == AdType.BQT) {
                // 只显示百度广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyYLHAd") && originalScene.adType == AdType.YLH) {
                // 只显示优量汇广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyCSJAd") && originalScene.adType == AdType.CSJ) {
                // 只显示穿山甲广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyOppoAd") && originalScene.adType == AdType.OPPO) {
                // 只显示OPPO广告
                filterConfig.addScene(originalScene)
            }
        }

        // For example, five input scenes with only onlyCSJAd on and two CSJ scenes log counts 5
        // and 2.
        Logger.i(
            TAG,
            "广告配置过滤完成 - 原始配置数量: ${originalScenes.size}, 过滤后配置数量: ${filterConfig.scenes.size}"
        )
        return filterConfig
    }
}
