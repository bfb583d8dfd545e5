/*
 * Supplies the same constructor-captured string list to every get call, as a Supplier.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.skywalker.function.Supplier

class CapturedStringListSupplier(
    private val list: List<String>,
) : Supplier<List<String>?> {
    override fun get(): List<String> {
        return list
    }
}
