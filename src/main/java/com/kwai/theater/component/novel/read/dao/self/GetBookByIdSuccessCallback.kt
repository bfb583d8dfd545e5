/*
 * Success callback that ignores the entity it receives, so only the patch hook can act on it.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal object GetBookByIdSuccessCallback : (ReadShelfBookEntity) -> Unit {

    override fun invoke(entity: ReadShelfBookEntity) {
        if (PatchProxy.applyVoidOneRefs(entity, this, GetBookByIdSuccessCallback::class.java, "1")) {
            return
        }
    }
}
