/*
 * Default success callback for deleteBooks; the Int result is received and discarded.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksSuccessFunction : (Int) -> Unit {
    override fun invoke(result: Int) {
    }
}
