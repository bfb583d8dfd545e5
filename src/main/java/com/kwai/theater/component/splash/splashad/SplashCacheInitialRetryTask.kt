/*
 * When run, doTask calls requestSplashAd(true) on its manager, the same call the initial request
 * task makes.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.SafeRunnable

/**
 * 初始化时执行的另一个任务，请求开屏广告。
 */
internal class SplashCacheInitialRetryTask(
    private val manager: SplashCacheManager
) : SafeRunnable() {
    override fun doTask() {
        manager.requestSplashAd(true)
    }
}
