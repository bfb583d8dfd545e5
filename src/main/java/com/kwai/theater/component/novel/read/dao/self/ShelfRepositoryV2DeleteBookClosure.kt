/*
 * Success callback for deleting one book; it ignores the Int result.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBookClosure : (Int) -> Unit {
    override fun invoke(value: Int) {
    }

}
