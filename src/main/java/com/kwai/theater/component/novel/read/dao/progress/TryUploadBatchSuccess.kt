/*
 * Success callback for a batch progress upload that empties ReadProgressManager.needUploadBooks
 * and deletes all locally stored progress.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object TryUploadBatchSuccess : (JsonObject?) -> Unit {
    override fun invoke(response: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(response, this, TryUploadBatchSuccess::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "Upload patch success: $response")
        // Both are cleared together, so no pending book is left without its stored progress.
        ReadProgressManager.needUploadBooks.clear()
        ReadProgressRepository.deleteAllProgress()
    }
}
