/*
 * Holds splash request strategy flags and timeouts, which SplashAdStrategyConfigItem parses and
 * stores under the key splashRequestStrategy. Gson fills each field from the JSON key named in its
 * SerializedName annotation. Absent keys keep the constructor defaults: false for the three flags,
 * 0 for both int timeouts and 60000 for cacheTime.
 */
package com.kwai.theater.framework.config.config.item.model.splash;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class SplashAdStrategyConfig {

    @SerializedName("enableCache")
    private boolean enableCache;

    @SerializedName("enableInitOptimization")
    private boolean enableInitOptimization;

    @SerializedName("hotPreloadOptimization")
    private boolean hotPreloadOptimization;

    @SerializedName("cacheTime")
    private long cacheTime;

    @SerializedName("sdkTimeOutMills")
    private int sdkTimeOutMills;

    @SerializedName("timeOutMills")
    private int timeOutMills;

    public SplashAdStrategyConfig() {
        if (PatchProxy.applyVoid(this, SplashAdStrategyConfig.class, "1")) {
            return;
        }
        // cacheTime is the only field with a non-zero default. It is skipped when PatchProxy
        // handles construction.
        this.cacheTime = 60000L;
    }

    public final long getCacheTime() {
        return this.cacheTime;
    }

    public final boolean getEnableCache() {
        return this.enableCache;
    }

    public final boolean getEnableInitOptimization() {
        return this.enableInitOptimization;
    }

    public final boolean getHotPreloadOptimization() {
        return this.hotPreloadOptimization;
    }

    public final int getSdkTimeOutMills() {
        return this.sdkTimeOutMills;
    }

    public final int getTimeOutMills() {
        return this.timeOutMills;
    }

    public final void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public final void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public final void setEnableInitOptimization(boolean enableInitOptimization) {
        this.enableInitOptimization = enableInitOptimization;
    }

    public final void setHotPreloadOptimization(boolean hotPreloadOptimization) {
        this.hotPreloadOptimization = hotPreloadOptimization;
    }

    public final void setSdkTimeOutMills(int sdkTimeOutMills) {
        this.sdkTimeOutMills = sdkTimeOutMills;
    }

    public final void setTimeOutMills(int timeOutMills) {
        this.timeOutMills = timeOutMills;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, SplashAdStrategyConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Builds JSON-like text by hand with the same key names as the SerializedName annotations.
        // A default instance prints {"timeOutMills":0, "sdkTimeOutMills":0,
        // "enableInitOptimization":false, "hotPreloadOptimization":false, "enableCache":false,
        // "cacheTime":60000}.
        return "{\"timeOutMills\":" + this.timeOutMills + ", \"sdkTimeOutMills\":" + this.sdkTimeOutMills + ", \"enableInitOptimization\":" + this.enableInitOptimization + ", \"hotPreloadOptimization\":" + this.hotPreloadOptimization + ", \"enableCache\":" + this.enableCache + ", \"cacheTime\":" + this.cacheTime + "}";
    }
}
