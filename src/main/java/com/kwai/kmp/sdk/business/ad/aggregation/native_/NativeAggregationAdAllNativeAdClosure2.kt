/*
 * Each invocation returns a new empty ArrayList of native ads, so callers never share a list.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.native_

import java.util.ArrayList

import com.kwai.kmp.sdk.business.ad.native_.INativeAd

internal object NativeAggregationAdAllNativeAdClosure2 : () -> ArrayList<INativeAd> {
    override fun invoke(): ArrayList<INativeAd> = ArrayList()
}
