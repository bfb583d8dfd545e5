/*
 * Wraps a suspending load function so it can be run through invoke().
 */
package com.kwai.kmp.sdk.business.ad.aggregation

class RealLoadRunner(private val realLoadFunc: suspend () -> Unit) {
    suspend fun invoke() =realLoadFunc()
}
