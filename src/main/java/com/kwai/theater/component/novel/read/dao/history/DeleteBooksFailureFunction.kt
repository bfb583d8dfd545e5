/*
 * Default failure callback for deleteBooks; its body takes no action on the error.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksFailureFunction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
