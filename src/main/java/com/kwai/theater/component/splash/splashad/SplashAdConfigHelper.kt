/*
 * Reads splash-ad settings from the app-wide config and maps a numeric ad platform to its entry in
 * a SplashAdConfig. Each lookup scans adConfigItems for the first item whose adnType string pairs
 * with the platform number (kwai 2, union 1, ylh 4, bqt 3, csj 5). Price, render type and the
 * self-render check all go through getAdnConfigItem, so they share its fallback to a fresh
 * AdnConfig, while the expiry lookup falls back to six hours. All members are static on the
 * companion, so callers need no instance.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.item.model.AdnConfig
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig
import java.util.concurrent.TimeUnit

class SplashAdConfigHelper {
    companion object {
        /**
         * 开屏缓存是否开启且存在可用缓存
         */
        @JvmStatic
        fun isSplashCacheEnabled(): Boolean {
            // The && short-circuits, so the cache manager is queried only when caching is switched
            // on in config.
            return AppConfig.getInstance().getSplashConfig().isCacheEnabled() && SplashCacheManager.getInstance()
                .hasValidCachedAd()
        }

        /**
         * 缓存预加载
         */
        @JvmStatic
        fun isSplashPreloadEnabled(): Boolean {
            return AppConfig.getInstance().getSplashConfig().isPreloadEnabled()
        }

        /**
         * 广告主缓存过期时长，单位毫秒，以 adPlatform 对应的配置为准，未配置时默认 6 小时
         */
        @JvmStatic
        fun getCacheExpireMillis(
            adPlatform: Int,
            splashAdConfig: SplashAdConfig
        ): Long {
            val adConfigItems = splashAdConfig.adConfigItems
            // Six hours is 21,600,000 ms.
            val defaultExpire = TimeUnit.HOURS.toMillis(6)
            if (adConfigItems.isNullOrEmpty()) {
                return defaultExpire
            }
            // The first matching item wins, and a later duplicate for the same network is ignored;
            // for example, platform 4 with items [kwai, ylh] skips kwai and returns the ylh item's
            // expireMillis, as is, even if that is zero.
            for (adConfigItem in adConfigItems) {
                val adnType = adConfigItem.adnType
                if (adnType == "kwai" && adPlatform == 2) {
                    return adConfigItem.expireMillis
                } else if (adnType == "union" && adPlatform == 1) {
                    return adConfigItem.expireMillis
                } else if (adnType == "ylh" && adPlatform == 4) {
                    return adConfigItem.expireMillis
                } else if (adnType == "bqt" && adPlatform == 3) {
                    return adConfigItem.expireMillis
                } else if (adnType == "csj" && adPlatform == 5) {
                    return adConfigItem.expireMillis
                }
            }
            // Reached when no item pairs with adPlatform, including platform numbers outside 1 to
            // 5.
            return defaultExpire
        }

        /**
         * 聚合配置后的广告主配置
         */
        @JvmStatic
        fun getAdnConfigItem(
            adPlatform: Int,
            splashAdConfig: SplashAdConfig
        ): AdnConfig {
            val adConfigItems = splashAdConfig.adConfigItems
            if (adConfigItems.isNullOrEmpty()) {
                // A new AdnConfig is built on each miss, so price and type then come from its
                // defaults.
                return AdnConfig()
            }
            // This pairing must stay in step with getCacheExpireMillis, so adding a network means
            // editing both chains.
            for (adConfigItem in adConfigItems) {
                val adnType = adConfigItem.adnType
                if (adnType == "kwai" && adPlatform == 2) {
                    return adConfigItem.adnConfig
                } else if (adnType == "union" && adPlatform == 1) {
                    return adConfigItem.adnConfig
                } else if (adnType == "ylh" && adPlatform == 4) {
                    return adConfigItem.adnConfig
                } else if (adnType == "bqt" && adPlatform == 3) {
                    return adConfigItem.adnConfig
                } else if (adnType == "csj" && adPlatform == 5) {
                    return adConfigItem.adnConfig
                }
            }
            return AdnConfig()
        }

        /**
         * 聚合配置后的广告主价格
         */
        @JvmStatic
        fun getAdnConfigPrice(
            adPlatform: Int,
            splashAdConfig: SplashAdConfig
        ): Int {
            return getAdnConfigItem(adPlatform, splashAdConfig).price
        }

        /**
         * 聚合配置后的广告主渲染类型
         */
        @JvmStatic
        fun getAdnConfigType(
            adPlatform: Int,
            splashAdConfig: SplashAdConfig
        ): Int {
            return getAdnConfigItem(adPlatform, splashAdConfig).type
        }

        /**
         * 获取广告平台配置
         * @param defaultAdnType 默认广告平台，当配置值不大于0时使用
         */
        @JvmStatic
        fun getAdnConfigOrDefault(defaultAdnType: Int): Int {
            val adPlatform = AppConfig.getInstance().getSplashConfig().getDefaultAdPlatform()
            // Zero or negative configured values fall back; for example, config 0 with default 2
            // returns 2, while config 5 returns 5.
            return if (adPlatform > 0) adPlatform else defaultAdnType
        }

        /**
         * 判断是否为竞价广告类型
         */
        @JvmStatic
        fun isBiddingAdType(adType: Int): Boolean {
            // Any other value, including 1, 2 and negatives, returns false.
            return adType == 3 ||
                    adType == 4 ||
                    adType == 5
        }

        /**
         * 根据渲染类型判断：自渲染、模板
         */
        @JvmStatic
        fun isSelfRenderAd(
            adPlatform: Int,
            splashAdConfig: SplashAdConfig
        ): Boolean {
            // With no matching entry, this compares the default AdnConfig's type, so the result
            // then depends on that default.
            val rendType = getAdnConfigItem(adPlatform, splashAdConfig).type
            return rendType == RenderType.SELF_RENDER.value
        }
    }
}
