/*
 * Adapts a non-null Int callback to accept Int?, logging each update result at error level before
 * passing it to success.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

class ReadHistoryRepositoryUpdateBooksFromDatabaseD1(
    private val success: (Int) -> Unit
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (PatchProxy.applyVoidOneRefs(
                integer,
                this,
                ReadHistoryRepositoryUpdateBooksFromDatabaseD1::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("Rowan", "Update success. $integer")
        // A null integer is logged as null on the line above and then throws NullPointerException
        // here, so success is not called.
        success(integer!!)
    }
}
