/*
 * Runs a suspend action and reports its result or thrown error through callbacks on the main
 * dispatcher.
 */
package com.kwai.theater.component.novel.read.dao.progress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> execute(
    action: suspend () -> T,
    success: suspend (item: T) -> Unit,
    failure: suspend (throwable: Throwable) -> Unit
) {
    try {
        val item: T = action()
        withContext(Dispatchers.Main) { success(item) }
    } catch (throwable: Throwable) {
        withContext(Dispatchers.Main) { failure(throwable) }
    }
}
