/*
 * Error callback that ignores the throwable once PatchProxy declines the call.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object DeleteBookErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteBookErrorHandler::class.java, "1")) return
    }
}
