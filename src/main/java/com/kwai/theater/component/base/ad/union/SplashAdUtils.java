/*
 * Reports whether splash initialization optimization is enabled, read from the splash request
 * strategy of the singleton config manager. The static method forwards to the companion object's
 * method. Each of the two first lets PatchProxy supply a result and only runs its own body when
 * that result is the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.component.base.ad.union;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class SplashAdUtils {

    @NotNull
    public static final Companion Companion = new Companion();

    @JvmStatic
    public static final boolean enableInitOptimization() {
        Object apply = PatchProxy.apply(null, SplashAdUtils.class, "1");
        if (apply != PatchProxyResult.class) {
            // Any value other than the sentinel is returned as is, and the companion lookup is
            // skipped.
            return (boolean) apply;
        }
        return Companion.enableInitOptimization();
    }

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        public final boolean enableInitOptimization() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            if (apply != PatchProxyResult.class) {
                return ((Boolean) apply).booleanValue();
            }
            return ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy().getEnableInitOptimization();
        }
    }
}
