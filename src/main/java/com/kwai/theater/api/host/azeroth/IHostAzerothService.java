package com.kwai.theater.api.host.azeroth;

import com.kwai.theater.api.host.IHostService;

import java.lang.reflect.Type;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in AzerothServiceManager.
 */
public interface IHostAzerothService extends IHostService {
    void addConfigChangeListener(String s, OnConfigChangedListener onConfigChangedListener);

    String getConfig(String key);

    String getConfig(String key, Type type);
}
