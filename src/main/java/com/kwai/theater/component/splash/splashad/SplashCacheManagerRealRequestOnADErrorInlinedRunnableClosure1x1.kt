/*
 * When run, calls the manager's realRequest again, keeping the same cold-launch preload flag.
 */
package com.kwai.theater.component.splash.splashad

class SplashCacheManagerRealRequestOnADErrorInlinedRunnableClosure1x1(
    private val manager: SplashCacheManager,
    private val isColdLaunchPreload: Boolean,
    private val retryCount: Int
) : Runnable {
    override fun run() {
        // Each run passes one more than it was given: a retryCount of 2 goes on as 3.
        manager.realRequest(isColdLaunchPreload, retryCount + 1)
    }
}
