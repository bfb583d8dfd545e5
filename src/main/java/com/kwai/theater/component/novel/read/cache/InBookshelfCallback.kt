/*
 * Handles the answer to a bookshelf-membership query made after a book finishes downloading. If
 * the book is already on the shelf it does nothing; otherwise it logs and asks the read-menu
 * delegate to add the stored book info to the shelf, passing loggers that report the collect
 * result for both success and failure.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.cache.model.BookInfo
import com.velbeno.utility.Log

class InBookshelfCallback(
    private val bookId: Long,
    private val delegate: OnReadMenuDelegate,
    private val info: BookInfo,
    private val book: Book,
    private val pageName: String,
    private val logElementParam: String?
) : (Boolean) -> Unit {
    override fun invoke(inBookshelf: Boolean): Unit {
        // When this PatchProxy call returns true, the call counts as handled there and the body
        // below is skipped; every method in these files starts with the same check.
        if (PatchProxy.applyVoidBoolean(
                InBookshelfCallback::class.java,
                "1",
                this,
                inBookshelf
            )
        ) return
        if (inBookshelf) return
        Log.d(
            "BookDownloadManager",
            "startDownloadBook completed bookId=$bookId, onAddShelf"
        )
        delegate.onAddShelf(
            info.book,
            false,
            LogCollectSuccessAction(book, pageName, logElementParam),
            LogCollectFailureAction(book, pageName, logElementParam)
        )
    }
}
