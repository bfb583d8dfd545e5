package com.kwai.theater.api.loader.update;

import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.loader.Loader;
import com.kwai.theater.api.plugin.pre.IPluginPackageService;

/**
 * The update check that PluginLoader runs 5 s after start: the loaded plug-in's package service
 * looks for a newer package.
 */
public class Updater {
    private static final String TAG = "Updater";

    public static void checkAndUpdate() {
        IPluginLoader pluginLoader = Loader.get().getPluginLoader();
        IPluginPackageService packageService = pluginLoader == null ? null : pluginLoader.getPluginPackage();
        if (packageService == null) {
            Logger.i(TAG, "no plug-in package service, no update check");
            return;
        }
        packageService.checkAndUpdate();
    }
}
