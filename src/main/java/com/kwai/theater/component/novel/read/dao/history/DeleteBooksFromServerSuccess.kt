/*
 * Success handler for deleting books on the server; it discards the reported count.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksFromServerSuccess : (Int) -> Unit {
    override fun invoke(successCount: Int) = Unit
}
