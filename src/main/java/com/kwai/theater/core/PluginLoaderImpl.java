package com.kwai.theater.core;

import android.content.Context;

import androidx.annotation.Keep;

import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.pre.IPluginPackageService;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The plug-in's entry: the host's Loader creates it by the name in IPluginLoader's @PluginApiImpl
 * and hands the start to InitManager.
 */
@Keep
public class PluginLoaderImpl implements IPluginLoader {
    private static volatile PluginLoaderImpl sInstance;
    private String mApiVersion;
    private String mOriginAppVersion;

    public PluginLoaderImpl() {
        sInstance = this;
    }

    public static PluginLoaderImpl get() {
        if (sInstance == null) {
            synchronized (PluginLoaderImpl.class) {
                if (sInstance == null) {
                    sInstance = new PluginLoaderImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(PluginConfig pluginConfig) {
        InitManager.getInstance().init(pluginConfig);
    }

    @Override
    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
        // The host's API version, read by the plug-in's version checks; one that does not parse
        // counts as 1.
        try {
            AppEnv.HOST_API_VERSION = Integer.parseInt(apiVersion);
        } catch (NumberFormatException e) {
            AppEnv.HOST_API_VERSION = 1;
        }
    }

    @Override
    public void setOriginAppVersion(String appVersion) {
        mOriginAppVersion = appVersion;
    }

    @Override
    public void setIsExternal(boolean isExternal) {
        InitManager.getInstance().setIsExternal(isExternal);
    }

    /** The plug-in ships inside the app here, so there is no separate package to update. */
    @Override
    public IPluginPackageService getPluginPackage() {
        return null;
    }

    @Override
    public IPluginServiceManager getPluginService() {
        return InitManager.getInstance().getPluginService();
    }

    public Context getContext() {
        return ServiceProvider.getContext();
    }
}
