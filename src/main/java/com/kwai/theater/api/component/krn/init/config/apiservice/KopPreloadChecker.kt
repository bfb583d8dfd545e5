/*
 * Tells KOP never to preload, because shouldPreload returns false for every source and path.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.services.PreloadChecker

// 预下载服务
class KopPreloadChecker : PreloadChecker {
    override fun shouldPreload(preloadSource: KopPreloadSource, path: String): Boolean {
        return false
    }
}
