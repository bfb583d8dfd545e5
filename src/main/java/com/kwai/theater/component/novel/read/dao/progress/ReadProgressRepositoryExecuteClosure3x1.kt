package com.kwai.theater.component.novel.read.dao.progress

import kotlinx.coroutines.CoroutineScope

/**
 * Hands a loaded response to its success callback inside a coroutine scope.
 */
class ReadProgressRepositoryExecuteClosure3x1<T>(
    val success: suspend (T) -> Unit,
    val response: T
) : suspend (CoroutineScope) -> Unit {

    /**
     * Ignores the scope argument; it only forwards the stored response to the success callback.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception thrown by success propagates out of this coroutine.
        success(response)
    }
}
