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
     * Returns the input unchanged unless this is a debug build with at least one "only" flag on.
     * Otherwise it returns a new config holding only matching scenes.
     */
    fun filterAdConfig(originalConfig: AggregationSceneConfig): AggregationSceneConfig {
        if (!AppEnv.DEBUG) {
            // 非debug，直接显示广告
            return originalConfig
        }
        // Each flag is read again per scene, so flags changed during filtering can affect later
        // scenes.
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
            originalConfig.getAdSceneName()
        )
        // Only style, scene name, timeout and cache size are copied. Any other settings on the
        // original are not carried over.
        filterConfig.timeoutInterval = originalConfig.getTimeoutInterval()
        filterConfig.cacheSize = originalConfig.getCacheSize()
        val originalScenes: List<AdScene> = originalConfig.getScenes()
        Logger.i(TAG, "开始过滤广告配置")
        // Scenes keep their original order. A scene is kept if its type matches any enabled flag,
        // so several flags combine as a union. If no type matches, the result has zero scenes.
        for (originalScene in originalScenes) {
            if (DevelopHelper.getDevelopConfig("onlyKwaiAd") && originalScene.getAdType() == AdType.KWAI) {
                // 只显示快手广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyKsUnionAd") && originalScene.getAdType() == AdType.UNION) {
                // 只显示联盟广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyBdAd") && originalScene.getAdType() == AdType.BQT) {
                // 只显示百度广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyYLHAd") && originalScene.getAdType() == AdType.YLH) {
                // 只显示优量汇广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyCSJAd") && originalScene.getAdType() == AdType.CSJ) {
                // 只显示穿山甲广告
                filterConfig.addScene(originalScene)
            } else if (DevelopHelper.getDevelopConfig("onlyOppoAd") && originalScene.getAdType() == AdType.OPPO) {
                // 只显示OPPO广告
                filterConfig.addScene(originalScene)
            }
        }

        Logger.i(
            TAG,
            "广告配置过滤完成 - 原始配置数量: ${originalScenes.size}, 过滤后配置数量: ${filterConfig.scenes.size}"
        )
        return filterConfig
    }
}
