/*
 * A loaded plugin's identity, extras, entry, class loader and local path, with capability lookup
 * by a string id.
 */
package com.selnovel.sdk.api;

import java.util.Map;

/**
 * 插件Bean
 */
public interface IPlugin {
    String getName();
    String getVersion();
    String getSignature();
    int getType();
    Map<String, String> getExtras();
    IEntry getEntry();
    ClassLoader getClassLoader();
    String localPath();

    <T> T getCapability(String id);
}
