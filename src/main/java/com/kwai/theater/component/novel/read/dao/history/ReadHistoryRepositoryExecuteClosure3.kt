package com.kwai.theater.component.novel.read.dao.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Block runs on the caller's dispatcher; only the callbacks switch to Main.
 */
class ReadHistoryRepositoryExecuteClosure3(
    private val block: suspend () -> Any,
    private val success: suspend (Any) -> Unit,
    private val failure: suspend (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Runs the block, then hands its result or error to the callbacks on the main dispatcher.
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = block.invoke()
            withContext(Dispatchers.Main) {
                success.invoke(response)
            }
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                failure.invoke(throwable)
            }
        }
    }
}
