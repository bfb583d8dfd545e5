/*
 * Static helpers that turn a numeric splash ad type code into per-source settings, read either
 * from a SplashAdConfig's union list or from the global splash request strategy. Codes 1 to 5 are
 * paired with union entries named "union", "kwai", "ylh", "bqt" and "csj", and the first entry
 * matching both name and code supplies an expiration time or a RenderStyle. The render type,
 * interaction type and self-render check all derive from that RenderStyle. A null, empty or
 * unmatched list falls back to six hours or a default RenderStyle.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.item.model.RenderStyle
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class SplashAdUtils {
    companion object {
        @JvmStatic
        fun isThirdAd(adType: Int): Boolean {
            // bqt, ylh, csj
            return when (adType) {
                // Codes 3, 4 and 5 are the ones the lookups below pair with "bqt", "ylh" and
                // "csj". Every other code, including 1 and 2, returns false.
                3,
                4,
                5,
                -> true

                else -> false
            }
        }

        @JvmStatic
        fun enableInitOptimization(): Boolean =
            ConfigManagerSingle.getInstance().splashRequestStrategy.enableInitOptimization

        /**
         * True only when the strategy enables caching and the cache manager reports a stored ad.
         * If caching is off, the && short-circuits and the cache manager is never queried.
         */
        @JvmStatic
        fun canUseCacheAd(): Boolean =
            ConfigManagerSingle.getInstance().splashRequestStrategy.enableCache &&
                SplashCacheManager.getInstance().hasCachedAd()

        @JvmStatic
        fun isTkRender(
            adType: Int,
            splashAdConfig: SplashAdConfig,
        ): Boolean {
            // With no matching union entry, this compares the default RenderStyle's renderType, so
            // the result then depends on that default.
            val renderType = getRenderType(adType, splashAdConfig)
            return (renderType == RenderType.SELF_RENDER.value)
        }

        @JvmStatic
        fun getRenderType(
            adType: Int,
            splashAdConfig: SplashAdConfig,
        ): Int = getAdRenderStyleByAdType(adType, splashAdConfig).renderType

        @JvmStatic
        fun getInteractionType(
            adType: Int,
            splashAdConfig: SplashAdConfig,
        ) = getAdRenderStyleByAdType(adType, splashAdConfig).interactionType

        @JvmStatic
        fun getSplashAdFetchDelay(fetchDelay: Int): Int {
            // A positive sdkTimeOutMills overrides the caller's value, while zero or a negative
            // value keeps fetchDelay. For example, a config of 3000 with fetchDelay 5000 gives
            // 3000, and a config of 0 gives 5000.
            val timeOutMs =
                ConfigManagerSingle.getInstance().splashRequestStrategy.sdkTimeOutMills
            return if (timeOutMs > 0) timeOutMs else fetchDelay
        }

        @JvmStatic
        fun getAdExpireTimeByAdType(
            adType: Int,
            splashAdConfig: SplashAdConfig,
        ): Long {
            // Six hours, which is 21,600,000 ms. It is returned when the list is null, empty or
            // has no entry for this type.
            val defaultExpireTime = TimeUnit.HOURS.toMillis(6L)
            val unionList =
                splashAdConfig.unionList ?: return defaultExpireTime

            if (unionList.isEmpty()) return defaultExpireTime

            // Returns on the first entry whose name and type code both match, so an earlier
            // duplicate name wins. For example, adType 5 with entries [kwai, csj] returns the csj
            // entry's expirationTime.
            unionList.forEach {
                when {
                    it.name == "bqt" && adType == 3 -> {
                        return it.expirationTime
                    }

                    it.name == "csj" && adType == 5 -> {
                        return it.expirationTime
                    }

                    it.name == "ylh" && adType == 4 -> {
                        return it.expirationTime
                    }

                    it.name == "kwai" && adType == 2 -> {
                        return it.expirationTime
                    }

                    it.name == "union" && adType == 1 -> {
                        return it.expirationTime
                    }
                }
            }
            return defaultExpireTime
        }

        @JvmStatic
        fun getAdRenderStyleByAdType(adType: Int, splashAdConfig: SplashAdConfig): RenderStyle {
            val unionList =
                splashAdConfig.unionList ?: return RenderStyle()

            if (unionList.isEmpty()) return RenderStyle()

            // Uses the same name-to-code pairing and first-match rule as the expiration lookup. An
            // unknown code such as 0 or 6 never matches and falls through to a new RenderStyle().
            unionList.forEach {
                when {
                    it.name == "bqt" && adType == 3 -> {
                        return it.renderStyle
                    }

                    it.name == "csj" && adType == 5 -> {
                        return it.renderStyle
                    }

                    it.name == "ylh" && adType == 4 -> {
                        return it.renderStyle
                    }

                    it.name == "kwai" && adType == 2 -> {
                        return it.renderStyle
                    }

                    it.name == "union" && adType == 1 -> {
                        return it.renderStyle
                    }
                }
            }
            return RenderStyle()
        }
    }
}
