/*
 * Task whose doTask asks the given manager for a splash ad, passing true.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.SafeRunnable

class SplashCacheManagerInitializeClosure1x2(private val manager: SplashCacheManager) : SafeRunnable() {
    override fun doTask() {
        manager.requestSplashAd(true)
    }
}
