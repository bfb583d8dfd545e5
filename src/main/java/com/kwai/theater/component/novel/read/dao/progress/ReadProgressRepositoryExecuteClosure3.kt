package com.kwai.theater.component.novel.read.dao.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [block] and hands its result to [success] on the main dispatcher;
 * any error, also one thrown while delivering the result, goes to [failure] there.
 */
class ReadProgressRepositoryExecuteClosure3<T>(
    private val block: suspend () -> T?,
    private val success: suspend (T?) -> Unit,
    private val failure: suspend (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Errors thrown by block go to failure on the main dispatcher, and success is then
        // skipped.
        val result = try {
            block.invoke()
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                failure.invoke(e)
            }
            // Returning here keeps failure from running twice and success from running after an
            // error.
            return
        }

        try {
            // An exception thrown by success also lands in the catch below and reaches failure.
            withContext(Dispatchers.Main, ReadProgressRepositoryExecuteClosure3x1(success, result))
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                failure.invoke(e)
            }
        }
    }
}
