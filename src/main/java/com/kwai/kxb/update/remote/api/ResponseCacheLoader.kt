/*
 * Io-scheduler task that loads the cache file into RemoteApiCache, unless a response is already in
 * memory or no file exists.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.service.logger

object ResponseCacheLoader : Runnable {
    override fun run() {
        if (RemoteApiCache.cachedResponse != null) {
            return
        }
        if (!RemoteApiCache.cacheFile.isFile) {
            logger().info("response cache is not a file")
            return
        }
        RemoteApiCache.readCache()
    }
}
