/*
 * Top-level splash config, holding a double under splashLogoEnterTime and a nested SplashAdConfig
 * under adConfig. Both are set in the constructor, so they survive JSON that omits those keys. The
 * adConfig setter rejects null, which keeps getAdConfig non-null.
 */
package com.kwai.theater.framework.config.config.item.model.splash;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SplashInfoConfig {
    @SerializedName("splashLogoEnterTime")
    private double splashLogoEnterTime;
    @SerializedName("adConfig")
    @NotNull
    private SplashAdConfig adConfig;

    public SplashInfoConfig() {
        if (PatchProxy.applyVoid(this, SplashInfoConfig.class, "1")) {
            return;
        }
        // Defaults to 1.0, and a missing JSON key keeps this value.
        this.splashLogoEnterTime = 1.0d;
        this.adConfig = new SplashAdConfig();
    }

    @NotNull
    public final SplashAdConfig getAdConfig() {
        return this.adConfig;
    }

    public final double getSplashLogoEnterTime() {
        return this.splashLogoEnterTime;
    }

    public final void setAdConfig(@NotNull SplashAdConfig splashAdConfig) {
        if (PatchProxy.applyVoidOneRefs(splashAdConfig, this, SplashInfoConfig.class, "2")) {
            return;
        }
        // Throws on null before assigning, so a rejected call leaves the previous adConfig in
        // place.
        Intrinsics.checkNotNullParameter(splashAdConfig, "<set-?>");
        this.adConfig = splashAdConfig;
    }

    public final void setSplashLogoEnterTime(double splashLogoEnterTime) {
        this.splashLogoEnterTime = splashLogoEnterTime;
    }

    @Override
    @NotNull
    public String toString() {
        Object apply = PatchProxy.apply(this, SplashInfoConfig.class, "3");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Nests SplashAdConfig.toString, so the output shows every splash ad field and the union
        // list.
        return "SplashInfoConfig(splashLogoEnterTime=" + this.splashLogoEnterTime + ", adConfig=" + this.adConfig + ")";
    }
}
