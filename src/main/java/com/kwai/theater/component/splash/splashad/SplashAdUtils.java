/*
 * Resolves per-ad-type splash settings from a SplashAdConfig, plus a few switches from the global
 * splash request strategy. Each per-type lookup walks the config's union list and looks for an
 * entry whose name pairs with the given numeric ad type. It returns that entry's render style or
 * expiry, or a default when nothing matches. The outer static methods only delegate to the single
 * Companion instance. Every method except Companion.isThirdAd first asks PatchProxy for a
 * replacement result and returns it whenever it differs from the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.component.splash.splashad;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.item.model.RenderStyle;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state of its own; all logic lives in Companion, reached through the shared Companion
 * field.
 */
public final class SplashAdUtils {

    /**
     * Single shared instance that every outer static method delegates to; the marker argument is
     * passed as null and only selects the public constructor.
     */
    @NotNull
    public static final Companion Companion =
            new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and runs the private constructor, so the type can be created
         * from outside without exposing a no-argument public constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        public final boolean isThirdAd(int adType) {
            // True only for ad types 3, 4 and 5; for example 1 and 2 return false, as does any
            // other value such as 0 or 6.
            return adType == 3 || adType == 4 || adType == 5;
        }

        @JvmStatic
        public final int getRenderType(int adType, @NotNull SplashAdConfig splashAdConfig) {
            // When PatchProxy yields anything other than the PatchProxyResult.class sentinel, that
            // boxed value is returned and the lookup below never runs; the same guard opens each
            // method that follows.
            Object result = PatchProxy.applyIntObject(Companion.class, "1", this, adType, splashAdConfig);
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Rejects a null config with an exception before any lookup happens.
            Intrinsics.checkNotNullParameter(splashAdConfig, "splashAdConfig");
            // Takes the render type from the matched entry's style, or from the default style when
            // no union entry pairs with the ad type.
            return SplashAdUtils.Companion.getAdRenderStyleByAdType(adType, splashAdConfig).getRenderType();
        }

        @JvmStatic
        public final int getInteractionType(int adType, @NotNull SplashAdConfig splashAdConfig) {
            Object result = PatchProxy.applyIntObject(Companion.class, "2", this, adType, splashAdConfig);
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            Intrinsics.checkNotNullParameter(splashAdConfig, "splashAdConfig");
            // Same lookup as getRenderType, reading the interaction type instead.
            return SplashAdUtils.Companion.getAdRenderStyleByAdType(adType, splashAdConfig).getInteractionType();
        }

        @JvmStatic
        public final boolean isTkRender(int adType, @NotNull SplashAdConfig splashAdConfig) {
            Object result = PatchProxy.applyIntObject(Companion.class, "3", this, adType, splashAdConfig);
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            Intrinsics.checkNotNullParameter(splashAdConfig, "splashAdConfig");
            // True only when the resolved style's render type equals the SELF_RENDER value; with
            // no matching entry the answer comes from the default style's render type.
            return SplashAdUtils.Companion.getAdRenderStyleByAdType(adType, splashAdConfig).getRenderType() == RenderType.SELF_RENDER.getValue();
        }

        @JvmStatic
        @NotNull
        public final RenderStyle getAdRenderStyleByAdType(int adType, @NotNull SplashAdConfig splashAdConfig) {
            Object result = PatchProxy.applyIntObject(Companion.class, "4", this, adType, splashAdConfig);
            if (result != PatchProxyResult.class) {
                return (RenderStyle) result;
            }
            Intrinsics.checkNotNullParameter(splashAdConfig, "splashAdConfig");
            List<UnionModelConfig> unionList = splashAdConfig.getUnionList();
            // A null or empty union list skips the loop and goes straight to the default style.
            if (!(unionList == null || unionList.isEmpty())) {
                // Each union entry name maps to one ad type
                for (UnionModelConfig unionModelConfig : unionList) {
                    String name = unionModelConfig.getName();
                    // The hash code narrows the candidate names and equals then confirms the exact
                    // text, so a different name that happens to share a hash cannot match; names
                    // outside these five fall through to the next entry.
                    switch(name.hashCode()) {
                        case 97797:
                            // Name-to-type pairs used here and in getAdExpireTimeByAdType: union
                            // is 1, kwai is 2, bqt is 3, ylh is 4, csj is 5. An entry whose name
                            // matches but whose type does not, such as bqt with type 4, is
                            // skipped, and the first matching entry in list order wins over any
                            // later duplicate.
                            if (name.equals("bqt") && adType == 3) {
                                return unionModelConfig.getRenderStyle();
                            }
                            break;
                        case 98810:
                            if (name.equals("csj") && adType == 5) {
                                return unionModelConfig.getRenderStyle();
                            }
                            break;
                        case 111433423:
                            if (name.equals("union") && adType == 1) {
                                return unionModelConfig.getRenderStyle();
                            }
                            break;
                        case 119733:
                            if (name.equals("ylh") && adType == 4) {
                                return unionModelConfig.getRenderStyle();
                            }
                            break;
                        case 3305108:
                            if (name.equals("kwai") && adType == 2) {
                                return unionModelConfig.getRenderStyle();
                            }
                            break;
                    }
                }
            }
            // Reached when no entry matches; a new RenderStyle is built on every such call rather
            // than shared between calls.
            return new RenderStyle(0, 0, 0, 7, (DefaultConstructorMarker) null);
        }

        @JvmStatic
        public final long getAdExpireTimeByAdType(int adType, @NotNull SplashAdConfig splashAdConfig) {
            Object result = PatchProxy.applyIntObject(Companion.class, "5", this, adType, splashAdConfig);
            if (result != PatchProxyResult.class) {
                return ((Number) result).longValue();
            }
            Intrinsics.checkNotNullParameter(splashAdConfig, "splashAdConfig");
            List<UnionModelConfig> list = splashAdConfig.getUnionList();
            // Fallback expiry when no matching entry is configured
            long hours6Millis = TimeUnit.HOURS.toMillis(6);
            if (list == null || list.isEmpty()) {
                return hours6Millis;
            }
            for (UnionModelConfig unionModelConfig : list) {
                String name = unionModelConfig.getName();
                // Uses the same name-to-type pairs as getAdRenderStyleByAdType; the matched
                // entry's expiration time is returned exactly as configured, so a zero or negative
                // value is passed through rather than replaced by the six-hour default.
                switch(name.hashCode()) {
                    case 97797:
                        if (name.equals("bqt") && adType == 3) {
                            return unionModelConfig.getExpirationTime();
                        }
                        break;
                    case 98810:
                        if (name.equals("csj") && adType == 5) {
                            return unionModelConfig.getExpirationTime();
                        }
                        break;
                    case 111433423:
                        if (name.equals("union") && adType == 1) {
                            return unionModelConfig.getExpirationTime();
                        }
                        break;
                    case 119733:
                        if (name.equals("ylh") && adType == 4) {
                            return unionModelConfig.getExpirationTime();
                        }
                        break;
                    case 3305108:
                        if (name.equals("kwai") && adType == 2) {
                            return unionModelConfig.getExpirationTime();
                        }
                        break;
                }
            }
            // Reached when the list has entries but none pairs with adType, for example a list
            // holding only a csj entry queried with type 3.
            return hours6Millis;
        }

        @JvmStatic
        public final int getSplashAdFetchDelay(int defaultDelay) {
            Object result = PatchProxy.applyInt(Companion.class, "6", this, defaultDelay);
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Reads the strategy on every call, so a changed configuration applies to the next
            // call.
            int sdkTimeOutMills = ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy().getSdkTimeOutMills();
            // Only a positive timeout replaces the caller's value: a configured 1500 returns 1500,
            // while 0 or -1 with defaultDelay 3000 returns 3000.
            return sdkTimeOutMills > 0 ? sdkTimeOutMills : defaultDelay;
        }

        @JvmStatic
        public final boolean canUseCacheAd() {
            Object result = PatchProxy.apply(this, Companion.class, "8");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // Needs both the cache switch in the request strategy and a cached ad in
            // SplashCacheManager; the || short-circuits, so the cache manager is not queried at
            // all when caching is disabled.
            if (!ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy().getEnableCache() || !SplashCacheManager.Companion.getInstance().hasCachedAd()) {
                return false;
            }
            return true;
        }

        @JvmStatic
        public final boolean enableInitOptimization() {
            Object result = PatchProxy.apply(this, Companion.class, "7");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // Passes the strategy's init-optimization flag through unchanged.
            return ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy().getEnableInitOptimization();
        }
    }

    @JvmStatic
    public static final boolean isThirdAd(int adType) {
        // The only replacement point for this result, since Companion.isThirdAd runs no PatchProxy
        // check of its own.
        Object result = PatchProxy.applyInt(SplashAdUtils.class, "1", null, adType);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Companion.isThirdAd(adType);
    }

    @JvmStatic
    public static final int getRenderType(int adType, @NotNull SplashAdConfig splashAdConfig) {
        // Outer entry points check PatchProxy against SplashAdUtils.class with a null instance,
        // then delegate to Companion, which runs its own check under Companion.class; either check
        // can supply the result.
        Object result = PatchProxy.applyIntObject(SplashAdUtils.class, "2", null, adType, splashAdConfig);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return Companion.getRenderType(adType, splashAdConfig);
    }

    @JvmStatic
    public static final int getInteractionType(int adType, @NotNull SplashAdConfig splashAdConfig) {
        Object result = PatchProxy.applyIntObject(SplashAdUtils.class, "3", null, adType, splashAdConfig);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return Companion.getInteractionType(adType, splashAdConfig);
    }

    @JvmStatic
    public static final boolean isTkRender(int adType, @NotNull SplashAdConfig splashAdConfig) {
        Object result = PatchProxy.applyIntObject(SplashAdUtils.class, "4", null, adType, splashAdConfig);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Companion.isTkRender(adType, splashAdConfig);
    }

    @JvmStatic
    @NotNull
    public static final RenderStyle getAdRenderStyleByAdType(int adType, @NotNull SplashAdConfig splashAdConfig) {
        Object result = PatchProxy.applyIntObject(SplashAdUtils.class, "5", null, adType, splashAdConfig);
        if (result != PatchProxyResult.class) {
            return (RenderStyle) result;
        }
        return Companion.getAdRenderStyleByAdType(adType, splashAdConfig);
    }

    @JvmStatic
    public static final long getAdExpireTimeByAdType(int adType, @NotNull SplashAdConfig splashAdConfig) {
        Object result = PatchProxy.applyIntObject(SplashAdUtils.class, "6", null, adType, splashAdConfig);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return Companion.getAdExpireTimeByAdType(adType, splashAdConfig);
    }

    @JvmStatic
    public static final int getSplashAdFetchDelay(int defaultDelay) {
        Object result = PatchProxy.applyInt(SplashAdUtils.class, "7", null, defaultDelay);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return Companion.getSplashAdFetchDelay(defaultDelay);
    }

    @JvmStatic
    public static final boolean enableInitOptimization() {
        Object result = PatchProxy.apply(null, SplashAdUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Companion.enableInitOptimization();
    }

    @JvmStatic
    public static final boolean canUseCacheAd() {
        Object result = PatchProxy.apply(null, SplashAdUtils.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Companion.canUseCacheAd();
    }
}
