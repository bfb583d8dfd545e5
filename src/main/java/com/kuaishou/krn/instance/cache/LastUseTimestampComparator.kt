/*
 * Orders cached instances by last-use timestamp, smallest first, unless a patch hook returns the
 * comparison result.
 */
package com.kuaishou.krn.instance.cache

import com.kuaishou.krn.instance.KrnReactInstance
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class LastUseTimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = PatchProxy.applyTwoRefs(o1, o2, this, LastUseTimestampComparator::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        // Although T is generic, both arguments must be KrnReactInstance, or the cast throws
        // ClassCastException.
        return compareValues((o1 as KrnReactInstance).lastUseTimestamp, (o2 as KrnReactInstance).lastUseTimestamp)
    }
}
