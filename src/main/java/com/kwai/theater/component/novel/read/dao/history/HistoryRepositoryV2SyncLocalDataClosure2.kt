/*
 * A no-op error callback. Any Throwable passed in is silently dropped.
 */
package com.kwai.theater.component.novel.read.dao.history

object HistoryRepositoryV2SyncLocalDataClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
