/*
 * Sorts items that are IBaseAd instances by ecpm, unless PatchProxy returns a replacement
 * comparison result.
 */
package com.kwai.theater.component.base.core.offline.init.impl

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// Orders ads by ecpm, highest first.
class MarkBidInfoComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = PatchProxy.applyTwoRefs(
            o1,
            o2,
            this,
            MarkBidInfoComparator::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        // Passing o2 first inverts the order. For ecpm 5 against 3, compareValues(3, 5) is
        // negative, so the 5 sorts first. A non-IBaseAd item throws ClassCastException.
        return compareValues(
            (o2 as IBaseAd).ecpm,
            (o1 as IBaseAd).ecpm
        )
    }
}
