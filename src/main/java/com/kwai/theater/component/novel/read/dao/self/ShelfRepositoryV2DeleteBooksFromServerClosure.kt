/*
 * Accepts a deletion count and performs no action with it.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBooksFromServerClosure : Function1<Int, Unit> {
    override fun invoke(count: Int) {
    }
}
