/*
 * Success callback for adding several books; it ignores the ids and toast.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBooksClosure : (List<Long>, String?) -> Unit {
    override fun invoke(bookIds: List<Long>, toast: String?) {}

}
