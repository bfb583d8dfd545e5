/*
 * Success handler for a batch upload: after logging the server result, it empties
 * ReadProgressManager.needUploadBooks and deletes all progress kept in ReadProgressRepository.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object ReadProgressManagerTryUploadBatchDisposableClosure : (JsonObject?) -> Unit {
    override fun invoke(result: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(
                result,
                this,
                ReadProgressManagerTryUploadBatchDisposableClosure::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "Upload patch success: $result")
        // Both stores are cleared with no check on result, so a null response clears them too.
        ReadProgressManager.needUploadBooks.clear()
        ReadProgressRepository.deleteAllProgress()
    }
}
