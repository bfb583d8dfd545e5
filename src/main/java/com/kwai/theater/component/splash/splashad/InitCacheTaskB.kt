/*
 * A delayed task that, when run, calls requestIfIdle with true on the splash cache manager it was
 * given.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.DelayedTask

class InitCacheTaskB(private val manager: SplashCacheManager) : DelayedTask() {
    override fun doTask() {
        manager.requestIfIdle(true)
    }
}
