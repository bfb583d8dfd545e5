/*
 * Runnable that requests an ad again from the cache manager, keeping the force flag and passing
 * retryCount plus one.
 */
package com.kwai.theater.component.splash.splashad

/**
 * 重试，重试次数加一
 */
class RetryTask(
    private val manager: SplashCacheManager,
    private val force: Boolean,
    private val retryCount: Int
) : Runnable {
    override fun run() {
        SplashCacheManager.requestAdFor(manager, force, retryCount + 1)
    }
}
