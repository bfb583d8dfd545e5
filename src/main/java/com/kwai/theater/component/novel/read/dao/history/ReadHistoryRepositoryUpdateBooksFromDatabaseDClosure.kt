/*
 * Wraps the caller's update success callback, logging the Int result at error level and then
 * forwarding it.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

class ReadHistoryRepositoryUpdateBooksFromDatabaseDClosure(private val success: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        if (PatchProxy.applyVoidOneRefs(integer, this, ReadHistoryRepositoryUpdateBooksFromDatabaseDClosure::class.java, "1")) {
            return
        }
        // The log call comes before success, so the message is written even if the callback later
        // throws.
        Log.e("Tamsin", "Update success. $integer")
        success(integer)
    }
}
