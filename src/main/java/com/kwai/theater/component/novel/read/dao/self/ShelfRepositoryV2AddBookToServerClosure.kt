/*
 * Success callback for a server add; it ignores the ids and toast.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBookToServerClosure:  (List<Long>, String?) -> Unit {
    override fun invoke(bookIds: List<Long>, toast: String?) {}

}
