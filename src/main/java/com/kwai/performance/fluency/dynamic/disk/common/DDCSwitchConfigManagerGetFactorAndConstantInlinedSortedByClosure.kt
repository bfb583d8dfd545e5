/*
 * Orders ScoreLimitEntry items by score with compareValues, so sorting with it puts the lowest
 * scores first.
 */
package com.kwai.performance.fluency.dynamic.disk.common

import com.kwai.performance.fluency.dynamic.disk.cache.model.ScoreLimitEntry

class DDCSwitchConfigManagerGetFactorAndConstantInlinedSortedByClosure<T> : Comparator<ScoreLimitEntry> {
    override fun compare(t1: ScoreLimitEntry, t2: ScoreLimitEntry): Int {
        return compareValues(t1.score, t2.score)
    }
}
