/*
 * Passes each update Throwable unchanged to the failure function given at construction.
 */
package com.kwai.theater.component.novel.read.dao.download

class ReadDownloadRepositoryUpdateBookDClosure2(val failure: (Throwable) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        failure.invoke(error)
    }
}
