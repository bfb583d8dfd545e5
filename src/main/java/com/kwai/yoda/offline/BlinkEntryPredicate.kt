/*
 * RxJava predicate that keeps map entries whose content type KsBlinkMemoryHelper.indexOfType
 * finds, meaning the index is not -1.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.offline.model.OfflineResponseInfo
import io.reactivex.functions.Predicate

object BlinkEntryPredicate : Predicate<Map.Entry<String, OfflineResponseInfo>> {

    override fun test(t: Map.Entry<String, OfflineResponseInfo>): Boolean
        = KsBlinkMemoryHelper.indexOfType(t.value.contentType) != -1
}
