/*
 * Throwable callback whose body does nothing beyond letting PatchProxy take the call first.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object AddBookToServerErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, AddBookToServerErrorHandler::class.java, "1")) return
    }
}
