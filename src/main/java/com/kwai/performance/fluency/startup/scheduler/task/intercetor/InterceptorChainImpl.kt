/*
 * Walks a list of interceptors by index: each proceed gives the current interceptor a chain
 * pointing at the next index.
 */
package com.kwai.performance.fluency.startup.scheduler.task.intercetor

/**
 * InterceptorChain impl
 */
class InterceptorChainImpl(private val mInterceptors: List<Interceptor>,
                           private val mIndex: Int) : Interceptor.Chain {
    override fun proceed() {
        // The last interceptor must not call proceed: with two interceptors, the chain at index 2
        // throws here.
        if (mIndex >= mInterceptors.size) throw AssertionError("mIndex is overflow: ${mInterceptors.size}")
        //每次proceed都创建下一个链，并交给当前拦截器处理
        val next = InterceptorChainImpl(
            mInterceptors,
            mIndex + 1
        )
        mInterceptors[mIndex].intercept(next)
    }
}
