/*
 * Adapts an optional success callback into a no-argument function.
 */
package com.kuaishou.novel.read.business

import com.kwai.robust.PatchProxy

class ReadBookLoadContentClosure2(
    val success: (() -> Unit)?
): () -> Unit {

    override fun invoke() {
        // A true result from applyVoid returns early, so the callback never runs.
        if (PatchProxy.applyVoid(this, ReadBookLoadContentClosure2::class.java, "1")) return
        success?.invoke()
    }
}
