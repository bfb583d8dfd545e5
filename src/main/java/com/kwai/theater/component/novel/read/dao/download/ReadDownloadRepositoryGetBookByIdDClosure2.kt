/*
 * Wraps a failure function so that each Throwable it receives is passed straight to it.
 */
package com.kwai.theater.component.novel.read.dao.download

class ReadDownloadRepositoryGetBookByIdDClosure2(val failure: (Throwable) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        failure.invoke(error)
    }
}
