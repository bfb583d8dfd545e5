/*
 * Success callback for deleting several books; it ignores the Int result.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBooksClosure : (Int) -> Unit {
    override fun invoke(value: Int) {
    }

}
