/*
 * Error callback that prints the throwable's stack trace, skipped when the patch proxy reports the
 * call as handled.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import com.kwai.robust.PatchProxy

object TagSelectDialogTagsViewPresenterSignalClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, TagSelectDialogTagsViewPresenterSignalClosure2::class.java, "1")) {
            return
        }
        e.printStackTrace()
    }
}
