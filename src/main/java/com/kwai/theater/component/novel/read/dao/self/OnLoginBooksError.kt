/*
 * Error callback that logs the throwable at debug level under the ShelfRepositoryV2 tag, unless
 * PatchProxy intercepts the call.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.kwai.theater.core.log.Logger

object OnLoginBooksError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, OnLoginBooksError::class.java, "1")) return
        Logger.d("ShelfRepositoryV2", "getAllBooksFromDatabase error: $e")
    }
}
