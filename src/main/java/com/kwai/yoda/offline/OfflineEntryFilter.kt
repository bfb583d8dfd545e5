package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.ManifestContentParam
import io.reactivex.functions.Predicate

/**
 * Filter entry:
 *
 * 1. Ignore entries with an empty key.
 * 2. Ignore css files when blink only injects js.
 *
 */
internal class OfflineEntryFilter(private val parent: OfflineFileMatcherGetAllResponsesClosure3):
    Predicate<Map.Entry<String, ManifestContentParam>> {

    /**
     * Keeps an entry only when its key is non-empty and, when blinkOnlyJs is set, the key does not
     * end in ".css".
     */
    override fun test(it: Map.Entry<String, ManifestContentParam>): Boolean {
        return !it.key.isNullOrEmpty() && !(parent.blinkOnlyJs && it.key.endsWith(".css"))
    }
}
