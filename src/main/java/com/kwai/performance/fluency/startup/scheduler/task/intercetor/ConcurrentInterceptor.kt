/*
 * Sets the child-thread executor's maximum thread size to the given count, then continues the
 * chain.
 */
package com.kwai.performance.fluency.startup.scheduler.task.intercetor

import com.kwai.performance.fluency.startup.scheduler.executor.ChildThreadExecutor

/**
 * Concurrent limit interceptor
 */
class ConcurrentInterceptor(private val mConcurrentCount: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain) {
        //设置并发数
        ChildThreadExecutor.setMaxThreadSize(mConcurrentCount)
        // The limit is applied before anything later in the chain runs.
        chain.proceed()
    }
}
