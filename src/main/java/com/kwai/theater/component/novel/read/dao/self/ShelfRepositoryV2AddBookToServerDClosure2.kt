/*
 * Failure callback for the server add; it forwards the throwable unchanged to failure.
 */
package com.kwai.theater.component.novel.read.dao.self

class ShelfRepositoryV2AddBookToServerDClosure2(private val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        failure.invoke(throwable)
    }

}
