/*
 * Count callback with an empty body and no PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

object DeleteBooksFromDatabaseHandler : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
