/*
 * Filters manifest entries as an RxJava predicate, keeping only those whose content type
 * KsBlinkMemoryHelper.convertResourceType maps to a value other than -1.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.offline.model.ManifestContentParam
import io.reactivex.functions.Predicate

/**
 * As an object it is a single shared instance with no state of its own.
 */
internal object OfflineFileMatcherGetAllResponsesClosure3x2:Predicate<MutableMap.MutableEntry<String, ManifestContentParam>> {
    override fun test(t: MutableMap.MutableEntry<String, ManifestContentParam>): Boolean {
        return KsBlinkMemoryHelper.convertResourceType(t.value.contentType) != -1
    }
}
