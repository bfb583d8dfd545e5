/*
 * Error handler for the history sync; it ignores the throwable, even when it is null.
 */
package com.kwai.theater.component.novel.read.dao.history

object HistorySyncFailure : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) = Unit
}
