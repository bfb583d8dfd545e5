/*
 * Callback object that forwards each invocation to its owner's dispatchLoad.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.native_

internal class NativeAggregationAdLoadAdClosure(
    private val owner: NativeAggregationAd
) : () -> Unit {
    override fun invoke() {
        owner.dispatchLoad()
    }
}
