/*
 * RxJava Predicate that keeps only entries whose content file path KsBlinkMemoryHelper finds in
 * memory, meaning any index other than -1.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.offline.model.OfflineContentInfo
import io.reactivex.functions.Predicate

object MemoryCacheFilter : Predicate<Map.Entry<String, OfflineContentInfo>> {
    override fun test(t: Map.Entry<String, OfflineContentInfo>): Boolean {
        return KsBlinkMemoryHelper.findMemoryIndex(t.value.filePath) != -1
    }
}
