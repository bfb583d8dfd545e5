/*
 * Throwable callback whose body is empty after the PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object DeleteBooksErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteBooksErrorHandler::class.java, "1")) return
    }
}
