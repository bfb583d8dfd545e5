/*
 * Callback taking an Int whose body is empty, so invoking it has no effect.
 */
package com.kwai.theater.component.novel.read.dao.download

object DeleteBooksFromDatabaseSuccess : (Int) -> Unit {
    override fun invoke(it: Int) {

    }
}
