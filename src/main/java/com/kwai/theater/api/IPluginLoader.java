/*
 * Plugin loader contract: PluginLoader calls setApiVersion and setOriginAppVersion before init
 * with a PluginConfig, and the annotation names the implementing class.
 */
package com.kwai.theater.api;

import androidx.annotation.Keep;

import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.pre.IPluginPackageService;

@Keep
@PluginApiImpl("com.kwai.theater.core.PluginLoaderImpl")
public interface IPluginLoader {
    void init(PluginConfig pluginConfig);

    void setApiVersion(String apiVersion);

    void setOriginAppVersion(String appVersion);

    void setIsExternal(boolean isExternal);

    IPluginPackageService getPluginPackage();

    IPluginServiceManager getPluginService();
}
