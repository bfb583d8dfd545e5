/*
 * Stores a book, page name and element parameter as a no-argument callback that logs a collect
 * result when run.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper

internal class BookDownloadManagerStartDownloadBookHandleCompletedClosure1x4x1x1x1(
    val book: Book,
    val pageName: String,
    val logElementParam: String
) : () -> Unit {

    override fun invoke() {
        // The final flag is always true here.
        ReaderLogHelper.logCollectResult(book, pageName, logElementParam, true)
    }
}
