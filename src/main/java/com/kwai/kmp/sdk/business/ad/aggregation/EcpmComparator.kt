package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo

/**
 * Orders load results by descending bid eCPM.
 */
class EcpmComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped, so a higher bidEcpm sorts first; elements that are not AdLoadInfo
        // throw ClassCastException.
        return compareValues((o2 as AdLoadInfo).nativeAd.bidEcpm, (o1 as AdLoadInfo).nativeAd.bidEcpm)
    }
}
