/*
 * Failure callback for the bookshelf save that logs the error's string form; a true result from
 * PatchProxy skips even the log.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object ReadProgressManagerSaveStorageClosure4 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                e, this, ReadProgressManagerSaveStorageClosure4::class.java, "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "Save bookshelf fail: $e")
    }
}
