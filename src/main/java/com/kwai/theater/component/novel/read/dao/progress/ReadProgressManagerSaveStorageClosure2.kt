/*
 * Suspend failure callback for a storage save that only logs the error's string form.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.velbeno.utility.Log

class ReadProgressManagerSaveStorageClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        Log.e("ReadProgressManager", "Save fail: $e")
    }
}
