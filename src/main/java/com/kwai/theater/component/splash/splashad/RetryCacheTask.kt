/*
 * A runnable that calls requestSplashAd again with the same force flag and a retry count one
 * higher, so a task built with 2 requests attempt 3.
 */
package com.kwai.theater.component.splash.splashad

class RetryCacheTask(
    private val manager: SplashCacheManager,
    private val force: Boolean,
    private val retryCount: Int
) : Runnable {
    override fun run() {
        manager.requestSplashAd(force, retryCount + 1)
    }
}
