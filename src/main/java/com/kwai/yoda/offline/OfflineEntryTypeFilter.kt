package com.kwai.yoda.offline

import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.offline.model.ManifestContentParam
import io.reactivex.functions.Predicate

/**
 * Check if entry type is supported by the blink memory injection.
 *
 */
internal object OfflineEntryTypeFilter : Predicate<Map.Entry<String, ManifestContentParam>> {
    /**
     * A contentType that convertResourceType maps to -1 is treated as unsupported, and the entry
     * is dropped.
     */
    override fun test(it: Map.Entry<String, ManifestContentParam>): Boolean {
        val resType = KsBlinkMemoryHelper.convertResourceType(it.value.contentType)
        return resType != -1
    }

}
