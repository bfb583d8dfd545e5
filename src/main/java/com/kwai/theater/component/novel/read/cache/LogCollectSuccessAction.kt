/*
 * Runs when adding a book to the shelf succeeds, and records a collect result of true for the
 * book, page name and element parameter it was built with.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class LogCollectSuccessAction(
    private val book: Book,
    private val pageName: String,
    private val logElementParam: String?
) : () -> Unit {
    override fun invoke(): Unit {
        if (PatchProxy.applyVoid(this, LogCollectSuccessAction::class.java, "1")) return
        ReaderLogHelper.logCollectResult(book, pageName, logElementParam, true)
    }
}
