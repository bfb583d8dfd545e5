/*
 * Wraps a success callback and passes each ReadShelfBookEntity straight to it. If the patch hook
 * returns true, the wrapped callback is not called.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal class GetBookByIdSuccessForwarder(
    private val success: (ReadShelfBookEntity) -> Unit
) : (ReadShelfBookEntity) -> Unit {

    override fun invoke(entity: ReadShelfBookEntity) {
        if (PatchProxy.applyVoidOneRefs(entity, this, GetBookByIdSuccessForwarder::class.java, "1")) {
            return
        }
        success(entity)
    }
}
