/*
 * Forwards an update error unchanged to the caller's failure callback, without logging it.
 */
package com.kwai.theater.component.novel.read.dao.self

class ReadShelfRepositoryUpdateBookDClosure2(val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        failure.invoke(e)
    }
}
