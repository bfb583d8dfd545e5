/*
 * Orders ads by descending eCPM by swapping the operands; elements must be IBaseAd, or the cast
 * throws.
 */
package com.kwai.theater.component.reward

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import java.util.Comparator

/**
 * 按 eCPM 降序排序广告
 */
internal class BidInfoEcpmComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as IBaseAd).getEcpm(), (o1 as IBaseAd).getEcpm())
    }
}
