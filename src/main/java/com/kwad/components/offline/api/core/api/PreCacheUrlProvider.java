package com.kwad.components.offline.api.core.api;

/**
 * 预缓存Url提供者
 */
public interface PreCacheUrlProvider {

    /**
     * 获取预缓存Url
     *
     * @param title 预缓存Title
     * @return 预缓存Url
     */
    String getPreCacheUrl(String title);
}
