/*
 * Wraps a success callback and passes the Int result through unchanged, unless the patch hook
 * returns true.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal class UpdateBookSuccessForwarder(
    private val success: (Int) -> Unit
) : (Int) -> Unit {

    override fun invoke(integer: Int) {
        if (PatchProxy.applyVoidOneRefs(integer, this, UpdateBookSuccessForwarder::class.java, "1")) {
            return
        }
        success(integer)
    }
}
