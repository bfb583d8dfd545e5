/*
 * Suspend function object taking a list of Long ids; invoking it does nothing and returns
 * immediately.
 */
package com.kwai.theater.component.novel.read.dao.history

internal class ReadHistoryRepositorySaveBookToDatabaseClosure : suspend (List<Long>) -> Unit {
    override suspend fun invoke(ids: List<Long>) {
        // 空操作
    }
}
