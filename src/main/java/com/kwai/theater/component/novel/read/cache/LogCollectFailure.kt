/*
 * Captures book and page details in a no-argument callback that reports a collect result when it
 * runs.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper

internal class LogCollectFailure(
    private val book: Book,
    private val pageName: String,
    private val logElementParam: String,
) :
    () -> Unit {
    override fun invoke() {
        // The false flag records this collect result as a failure.
        ReaderLogHelper.logCollectResult(book, pageName, logElementParam, false)
    }
}
