/*
 * Sorts ads with the highest eCPM first by swapping the arguments. Every element must be an
 * IBaseAd.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import java.util.Comparator

/**
 * getTopPriceAdWithCpmFilter 中按 eCPM 降序排序使用的比较器。
 */
class EcpmDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as IBaseAd).ecpm,
        (a as IBaseAd).ecpm
    )
}
