/*
 * Compares ScoreLimitEntry items by score, so a sort using it yields ascending scores.
 */
package com.kwai.performance.fluency.dynamic.disk.common

import com.kwai.performance.fluency.dynamic.disk.cache.model.ScoreLimitEntry

class DDCSwitchConfigManagerMergePathConfigLambdaInlinedSortedByClosure12x1<T> : Comparator<ScoreLimitEntry> {
    override fun compare(t1: ScoreLimitEntry, t2: ScoreLimitEntry): Int {
        return compareValues(t1.score, t2.score)
    }
}
