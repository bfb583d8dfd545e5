/*
 * Filters manifest entries by their key as an RxJava predicate, reading the blinkOnlyJs flag from
 * the enclosing closure.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.ManifestContentParam
import io.reactivex.functions.Predicate

internal class OfflineFileMatcherGetAllResponsesClosure3x1(val outer: OfflineFileMatcherGetAllResponsesClosure3) :Predicate<MutableMap.MutableEntry<String, ManifestContentParam>> {
    override fun test(t: MutableMap.MutableEntry<String, ManifestContentParam>): Boolean {
        // Empty keys always fail; with blinkOnlyJs true, "a/b.css" is rejected while "a/b.js"
        // passes.
        return t.key.isNotEmpty() && (!outer.blinkOnlyJs || !t.key.endsWith(".css"))
    }
}
