/*
 * Hands back the same list of offline ids it was constructed with on every get.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class OfflineIdsSupplier(val ids: List<String>) : Supplier<List<String>> {
    override fun get(): List<String> {
        return ids
    }
}
