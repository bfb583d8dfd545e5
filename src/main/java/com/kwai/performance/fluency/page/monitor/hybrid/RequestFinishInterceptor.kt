/*
 * Declares a single yes/no hook, shouldIntercept, for implementers to answer.
 */
package com.kwai.performance.fluency.page.monitor.hybrid

interface RequestFinishInterceptor {

    fun shouldIntercept(): Boolean

}
