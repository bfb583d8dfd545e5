/*
 * Suspending Throwable callback that ignores the error it receives and returns.
 */
package com.kwai.theater.component.novel.read.dao.history

internal class ReadHistoryRepositoryExecuteClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(p1: Throwable) {
    }
}
