/*
 * Success callback for adding a book; it ignores the ids and toast.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBookClosure : (List<Long>, String?) -> Unit {
    override fun invoke(bookIds: List<Long>, toast: String?) {}

}
