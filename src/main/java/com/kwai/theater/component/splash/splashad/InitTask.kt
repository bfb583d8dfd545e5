/*
 * Runs as a task whose only work is starting the cache manager's preload with the flag true.
 */
package com.kwai.theater.component.splash.splashad

import com.kwai.theater.framework.core.utils.TaskRunnable

/**
 * 初始化任务
 */
class InitTask(private val manager: SplashCacheManager) : TaskRunnable() {
    override fun doTask() {
        SplashCacheManager.startPreloadFor(manager, true)
    }
}
