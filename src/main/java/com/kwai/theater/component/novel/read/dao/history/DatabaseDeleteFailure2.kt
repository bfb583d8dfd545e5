/*
 * This is the same wrapper as DatabaseDeleteFailure1: it logs the possibly null delete error, then
 * forwards it, and skips both steps when PatchProxy returns true.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

internal class DatabaseDeleteFailure2(
    private val failure: (Throwable?) -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(e, this, DatabaseDeleteFailure2::class.java, "1")) {
            return
        }
        Log.e("Tobin", "Delete fail. " + e)
        failure(e)
    }
}
