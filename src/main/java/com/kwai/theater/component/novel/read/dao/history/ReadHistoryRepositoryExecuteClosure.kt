/*
 * Suspending callback for any type T; ignores its argument and returns.
 */
package com.kwai.theater.component.novel.read.dao.history

internal class ReadHistoryRepositoryExecuteClosure<T> : suspend (T) -> Unit {
    override suspend fun invoke(p1: T) {
    }
}
