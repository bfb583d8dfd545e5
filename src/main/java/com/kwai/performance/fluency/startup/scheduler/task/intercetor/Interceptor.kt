/*
 * Step in a chain; each interceptor decides whether and when to proceed.
 */
package com.kwai.performance.fluency.startup.scheduler.task.intercetor

/**
 * 拦截器
 */
interface Interceptor {

    fun intercept(chain: Chain)

    interface Chain {
        fun proceed()
    }
}
