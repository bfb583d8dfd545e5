/*
 * Failure callback for a bookshelf save that logs only the throwable's text, without a stack
 * trace, under the ReadProgressManager tag.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object SaveStorageBookshelfFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, SaveStorageBookshelfFailure::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "Save bookshelf fail: $e")
    }
}
