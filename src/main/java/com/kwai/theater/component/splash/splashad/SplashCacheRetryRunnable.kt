/*
 * Re-issues a splash request through manager.realRequest and keeps the cold-launch flag; for
 * example, retryCount 2 sends 3.
 */
package com.kwai.theater.component.splash.splashad

internal class SplashCacheRetryRunnable(
    private val manager: SplashCacheManager,
    private val isColdLaunchPreload: Boolean,
    private val retryCount: Int
) : Runnable {
    override fun run() {
        // 执行第 retryCount+1 次重试
        manager.realRequest(isColdLaunchPreload, retryCount + 1)
    }
}
