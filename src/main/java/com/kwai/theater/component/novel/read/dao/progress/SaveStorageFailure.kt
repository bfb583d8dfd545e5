/*
 * Suspending failure handler for a storage save that only logs the throwable's text.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.velbeno.utility.Log

suspend fun saveStorageFailure(e: Throwable) {
    Log.e("ReadProgressManager", "Save fail: $e")
}
