/*
 * Returns the list captured at construction on every get call, never null.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

class CapturedListSupplier(
    private val list: List<String>,
) : Supplier<List<String>?> {
    override fun get(): List<String> {
        return list
    }
}
