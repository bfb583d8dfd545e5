package com.kwai.theater.api.plugin.pre;

import androidx.annotation.Keep;

/**
 * The plug-in's package service (IPluginLoader.getPluginPackage): it checks for a newer plug-in
 * package and installs it, which the host asks for after start (Updater.checkAndUpdate).
 */
@Keep
public interface IPluginPackageService {
    void checkAndUpdate();
}
