/*
 * Wraps a success callback for a delete, so the nullable Int result is logged and then handed
 * unchanged to the wrapped callback. If PatchProxy.applyVoidOneRefs returns true, neither step
 * runs.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

internal class DatabaseDeleteSuccess1(
    private val success: (Int?) -> Unit,
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (PatchProxy.applyVoidOneRefs(
                integer,
                this,
                DatabaseDeleteSuccess1::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("Tobin", "Delete success. " + integer)
        success(integer)
    }
}
