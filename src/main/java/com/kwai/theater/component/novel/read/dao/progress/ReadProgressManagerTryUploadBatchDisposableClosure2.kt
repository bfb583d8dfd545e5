/*
 * Failure handler for the batch upload that only logs; unlike the success path it leaves
 * needUploadBooks and the repository untouched, so pending progress stays stored.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object ReadProgressManagerTryUploadBatchDisposableClosure2 : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(
                e, this, ReadProgressManagerTryUploadBatchDisposableClosure2::class.java, "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "Upload patch fail: $e")
    }
}
