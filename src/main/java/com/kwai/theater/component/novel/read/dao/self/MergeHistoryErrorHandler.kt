/*
 * Throwable callback that prints the stack trace to standard error unless PatchProxy intercepts
 * the call.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object MergeHistoryErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, MergeHistoryErrorHandler::class.java, "1")) return
        e.printStackTrace()
    }
}
