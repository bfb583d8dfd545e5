/*
 * Throwable callback that does nothing, apart from letting PatchProxy take the call first.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object AddBookErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, AddBookErrorHandler::class.java, "1")) return
    }
}
