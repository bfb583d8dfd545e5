/*
 * When run, doTask asks the manager it was built with for a splash ad by calling
 * requestSplashAd(true).
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.SafeRunnable

/**
 * 初始化时执行，请求开屏广告。
 */
internal class SplashCacheInitialRequestTask(
    private val manager: SplashCacheManager
) : SafeRunnable() {
    override fun doTask() {
        manager.requestSplashAd(true)
    }
}
