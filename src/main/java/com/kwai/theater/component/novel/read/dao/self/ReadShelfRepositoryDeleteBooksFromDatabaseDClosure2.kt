/*
 * Handles a failed delete by logging the error, then forwarding the same throwable to the wrapped
 * callback.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.velbeno.utility.Log

class ReadShelfRepositoryDeleteBooksFromDatabaseDClosure2(val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.e("ReadShelfRepository", " Delete fail. $e")
        failure.invoke(e)
    }
}
