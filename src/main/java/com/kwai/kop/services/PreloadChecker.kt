/*
 * Decides whether a path should be preloaded for a given preload source.
 */
package com.kwai.kop.services

import com.kwai.kop.model.KopPreloadSource

interface PreloadChecker {

    fun shouldPreload(preloadSource: KopPreloadSource, path: String): Boolean
}
