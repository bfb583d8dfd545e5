/*
 * Answers whether preloading is enabled for an integer preload type.
 */
package com.kwai.kop.pecan.service

interface PreloadService {
    fun isPreloadEnabled(preloadType: Int): Boolean
}
