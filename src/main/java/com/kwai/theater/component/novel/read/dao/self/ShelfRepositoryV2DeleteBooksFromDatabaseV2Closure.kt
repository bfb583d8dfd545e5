/*
 * Success callback for the database delete; it ignores the Int result.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBooksFromDatabaseV2Closure : (Int) -> Unit {
    override fun invoke(value: Int) {
    }

}
