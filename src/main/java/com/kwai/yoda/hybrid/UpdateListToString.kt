/*
 * Formats a list of strings as bracketed, comma-separated text for an RxJava map step, unless
 * PatchProxy returns the string itself.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.functions.Function

object UpdateListToString : Function<List<String>,String> {
    override fun apply(list: List<String>): String {
        val result = PatchProxy.applyOneRefs(list, this, UpdateListToString::class.java, "1")
        return if (result != PatchProxyResult::class.java) {
            result as String
        } else {
            // contentToString turns ["a", "b"] into "[a, b]" and an empty list into "[]".
            list.toTypedArray().contentToString()
        }
    }

}
