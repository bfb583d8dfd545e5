/*
 * A no-op error callback for updates: it receives a Throwable and discards it.
 */
package com.kwai.theater.component.novel.read.dao.download

object ReadDownloadRepositoryUpdateBookClosure2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
