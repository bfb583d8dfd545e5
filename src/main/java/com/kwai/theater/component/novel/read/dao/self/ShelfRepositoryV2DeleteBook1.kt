/*
 * A singleton function object that takes an Int count and ignores it, whatever its value,
 * including zero.
 */
package com.kwai.theater.component.novel.read.dao.self

internal object ShelfRepositoryV2DeleteBook1 : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
