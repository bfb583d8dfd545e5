/*
 * A no-op error callback: it receives a Throwable and discards it.
 */
package com.kwai.theater.component.novel.read.dao.download

object ReadDownloadRepositoryGetBookByIdClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
