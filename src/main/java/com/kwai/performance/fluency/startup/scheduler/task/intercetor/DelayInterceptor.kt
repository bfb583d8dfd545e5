/*
 * Stops the chain here and resumes it on the main thread after the given delay.
 */
package com.kwai.performance.fluency.startup.scheduler.task.intercetor

import com.kwai.performance.fluency.startup.scheduler.utils.postOnMainThread

/**
 * Delay interceptor
 */
class DelayInterceptor(private val mDelayMillis: Long) : Interceptor {

    override fun intercept(chain: Interceptor.Chain) {
        //切到主线程延迟执行
        postOnMainThread(mDelayMillis) {
            // Everything later in the chain runs on the main thread, not the caller's thread.
            chain.proceed()
        }
    }
}
