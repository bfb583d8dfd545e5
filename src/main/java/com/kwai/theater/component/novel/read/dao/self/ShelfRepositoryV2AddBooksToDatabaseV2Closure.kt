/*
 * Success callback for the database add; it ignores the ids and toast.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBooksToDatabaseV2Closure : (List<Long>, String?) -> Unit {
    override fun invoke(bookIds: List<Long>, toast: String?) {}

}
