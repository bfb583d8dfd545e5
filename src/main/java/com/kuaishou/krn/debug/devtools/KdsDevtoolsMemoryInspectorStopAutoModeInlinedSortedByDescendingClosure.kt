/*
 * Orders MemoryCategory items by memUseMB from largest to smallest, unless the patch proxy
 * supplies the result.
 */
package com.kuaishou.krn.debug.devtools

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import ov.CardReadScheduler

/**
 * T is unchecked, so elements that are not MemoryCategory make the casts throw ClassCastException.
 */
class KdsDevtoolsMemoryInspectorStopAutoModeInlinedSortedByDescendingClosure<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        val patchProxyResult = PatchProxy.applyTwoRefs(lhs, rhs, this, KdsDevtoolsMemoryInspectorStopAutoModeInlinedSortedByDescendingClosure::class.java, "1")
        // Any result other than the PatchProxyResult class is the patched comparison value.
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // Arguments swapped to sort by memory use, largest first
        return CardReadScheduler.compareValues((rhs as KdsDevtoolsMemoryInspector.MemoryCategory).memUseMB, (lhs as KdsDevtoolsMemoryInspector.MemoryCategory).memUseMB)
    }

}
