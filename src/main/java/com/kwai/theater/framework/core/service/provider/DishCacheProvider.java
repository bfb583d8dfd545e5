/*
 * Looks up a cached file by URL, and starts a download to a given path that can optionally be
 * forced.
 */
package com.kwai.theater.framework.core.service.provider;

import java.io.File;

public interface DishCacheProvider {
    File getDownloadFileCache(String url);


    void downloadFile(boolean forceDownload, String url, String cacheKey, String filePath);
}
