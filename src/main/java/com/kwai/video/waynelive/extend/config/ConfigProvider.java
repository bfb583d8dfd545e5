package com.kwai.video.waynelive.extend.config;

/**
 * The API to provide configurations
 */
public interface ConfigProvider {
    String getConfig(String key);
}
