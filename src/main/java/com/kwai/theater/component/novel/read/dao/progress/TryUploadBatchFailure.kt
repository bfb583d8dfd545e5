/*
 * Failure callback for a batch progress upload. The throwable may be null, and string templating
 * then logs it as "null".
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object TryUploadBatchFailure : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(e, this, TryUploadBatchFailure::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "Upload patch fail: $e")
    }
}
