/*
 * A singleton function object that takes a list of Long values and a nullable String, and ignores
 * both.
 */
package com.kwai.theater.component.novel.read.dao.self

internal object ShelfRepositoryV2AddBooksToDatabaseV21 :
    (List<Long>, String?) -> Unit {
    override fun invoke(result: List<Long>, msg: String?) {
    }
}
