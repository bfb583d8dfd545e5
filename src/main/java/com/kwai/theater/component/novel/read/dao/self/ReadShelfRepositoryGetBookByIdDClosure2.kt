/*
 * Forwards a book lookup error unchanged to the caller's failure callback.
 */
package com.kwai.theater.component.novel.read.dao.self

class ReadShelfRepositoryGetBookByIdDClosure2(val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        failure.invoke(e)
    }
}
