/*
 * Comparator that puts ads in order of ecpm by swapping the arguments to compareValues, so an ad
 * with ecpm 5 comes before one with 3.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.IBaseAd

class NativeAdAggregationManagerGetTopPriceAdWithCpmFilterInlinedSortedByDescendingClosure : Comparator<IBaseAd> {
    // 按 ecpm 降序
    override fun compare(a: IBaseAd, b: IBaseAd): Int = compareValues(b.ecpm, a.ecpm)

}
