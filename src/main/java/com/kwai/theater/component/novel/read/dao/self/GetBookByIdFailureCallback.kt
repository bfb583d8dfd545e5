/*
 * Failure callback that does nothing beyond the patch hook, so the throwable is dropped.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal object GetBookByIdFailureCallback : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, GetBookByIdFailureCallback::class.java, "1")) {
            return
        }
    }
}
