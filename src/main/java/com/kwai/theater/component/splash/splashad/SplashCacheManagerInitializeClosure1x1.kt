/*
 * Task that, when run, asks the given manager to request a splash ad with true.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.SafeRunnable

class SplashCacheManagerInitializeClosure1x1(private val manager: SplashCacheManager) : SafeRunnable() {
    override fun doTask() {
        manager.requestSplashAd(true)
    }
}
