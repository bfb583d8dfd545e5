/*
 * Failure callback for saveProgressIfExistAndUnLogin that logs the throwable, with its stack
 * trace, under the ReadProgressManager tag.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object SaveProgressIfExistAndUnLoginFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // A true result from PatchProxy means the call is handled there, so nothing is logged.
        if (PatchProxy.applyVoidOneRefs(e, this, SaveProgressIfExistAndUnLoginFailure::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "saveProgressIfExistAndUnLogin fail", e)
    }
}
