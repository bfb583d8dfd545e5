/*
 * Suspend function object taking a Throwable; invoking it discards the error without rethrowing or
 * recording it.
 */
package com.kwai.theater.component.novel.read.dao.history

internal class ReadHistoryRepositorySaveBookToDatabaseClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        // 忽略错误
    }
}
