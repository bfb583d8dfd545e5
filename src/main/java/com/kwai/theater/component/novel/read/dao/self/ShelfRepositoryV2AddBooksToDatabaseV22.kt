/*
 * A singleton function object with an empty body, so any Throwable passed to it is dropped.
 */
package com.kwai.theater.component.novel.read.dao.self

internal object ShelfRepositoryV2AddBooksToDatabaseV22 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
