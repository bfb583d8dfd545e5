/*
 * Hands back the same hyIds list it was built with on every get.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

internal class BindMatcherSupplier(val hyIds: List<String>) : Supplier<List<String>> {
    override fun get(): List<String> {
        return hyIds
    }
}
