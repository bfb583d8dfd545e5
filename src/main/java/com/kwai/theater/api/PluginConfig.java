/*
 * Holds the settings passed to IPluginLoader.init; each setter stores one field and returns this,
 * so PluginLoader can build it in a single chain.
 */
package com.kwai.theater.api;

import android.app.Application;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.IHostServiceManager;

@Keep
public class PluginConfig {
    public Application mApplication;
    public IHostServiceManager mHostService;
    public boolean isAutoRevert;
    /**
     * Wall-clock millis at the start of the current init attempt; initPluginTimeMs is taken after
     * Loader.get().init returns.
     */
    public long initStartTimeMs;
    public long initPluginTimeMs;
    /**
     * Number of init attempts so far: 1 for the first call, 2 when an automatic revert retries.
     */
    public int initCount;
    /**
     * Start time of the first public init call, kept unchanged across a retry.
     */
    public long mFirstInitStartTimeMs;


    public PluginConfig setHostService(IHostServiceManager hostService) {
        mHostService = hostService;
        return this;
    }

    public PluginConfig setIsAutoRevert(boolean isAutoRevert) {
        this.isAutoRevert = isAutoRevert;
        return this;
    }

    public PluginConfig setInitStartTimeMs(long initStartTimeMs) {
        this.initStartTimeMs = initStartTimeMs;
        return this;
    }

    public PluginConfig setInitPluginTimeMs(long initPluginTimeMs) {
        this.initPluginTimeMs = initPluginTimeMs;
        return this;
    }

    public PluginConfig setIniCount(int initCount) {
        this.initCount = initCount;
        return this;
    }

    public PluginConfig setApplication(Application application) {
        this.mApplication = application;
        return this;
    }

    public PluginConfig setFirstInitStartTimeMs(long initStartTimeMs) {
        this.mFirstInitStartTimeMs = initStartTimeMs;
        return this;
    }
}
