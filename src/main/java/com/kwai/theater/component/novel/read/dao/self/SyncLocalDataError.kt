package com.kwai.theater.component.novel.read.dao.self

import com.kwai.theater.core.log.TheaterLogger

/**
 * Failure callback that logs the throwable under the ShelfRepositoryV2 tag and otherwise swallows
 * it.
 */
object SyncLocalDataError : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        TheaterLogger.logMessage("ShelfRepositoryV2", "addBookToServer error: $p1")
    }
}
