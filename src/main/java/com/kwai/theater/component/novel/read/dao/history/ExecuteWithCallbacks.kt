package com.kwai.theater.component.novel.read.dao.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs block, then hands its result or error to the callbacks on the main dispatcher.
internal suspend fun CoroutineScope.executeWithCallbacks(
    block: suspend () -> Any?,
    success: suspend (Any?) -> Unit,
    failure: suspend (Throwable) -> Unit,
) {
    // An exception thrown by success is also caught, so failure can run after success already
    // started.
    try {
        val response = block()
        withContext(Dispatchers.Main) {
            success(response)
        }
    } catch (e: Throwable) {
        // Failure runs on the main dispatcher, like success.
        withContext(Dispatchers.Main) {
            failure(e)
        }
    }
}
