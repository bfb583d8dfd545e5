/*
 * Passes each integer update result unchanged to the success function given at construction.
 */
package com.kwai.theater.component.novel.read.dao.download

class ReadDownloadRepositoryUpdateBookDClosure(val success: (Int) -> Unit) :
    (Int) -> Unit {
    override fun invoke(result: Int) {
        success.invoke(result)
    }
}
