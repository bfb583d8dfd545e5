/*
 * Wraps an optional success callback as a function that runs it, unless PatchProxy.applyVoid
 * reports the call handled.
 */
package com.kuaishou.novel.read.business

import com.kwai.robust.PatchProxy

class ReadBookLoadContentNestedCallback(private val success: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        if (PatchProxy.applyVoid(this, ReadBookLoadContentNestedCallback::class.java, "1")) {
            return
        }
        success?.invoke()
    }
}
