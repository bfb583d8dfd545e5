/*
 * Reports whether preloading is enabled for an integer preload type.
 */
package com.kwai.kop.pecan.service

interface IPreloadService {
    fun isPreloadEnabled(preloadType: Int): Boolean
}
