/*
 * Runs when a book download completes and gets a boolean: if it is false, it asks the read-menu
 * delegate to add the book to the shelf. The collect result is then logged through whichever of
 * the two callbacks the delegate calls.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.novel.read.cache.model.BookInfo
import com.velbeno.utility.Log

internal class BookDownloadManagerStartDownloadBookHandleCompletedClosure1x4x1x1(
    private val bookId: Long,
    private val delegate: OnReadMenuDelegate,
    private val bookInfo: BookInfo,
    private val book: Book,
    private val pageName: String,
    private val logElementParam: String
) : (Boolean) -> Unit {

    override fun invoke(collect: Boolean) {
        // A true flag returns here, with no shelf call and no log.
        if (collect) {
            return
        }
        Log.d("BookDownloadManager", "startDownloadBook completed bookId=$bookId, onAddShelf")
        // The shelf call gets bookInfo.book, but both log calls report the separate book field.
        delegate.onAddShelf(bookInfo.book, false, {
            ReaderLogHelper.logCollectResult(book, pageName, logElementParam, true)
        }, {
            ReaderLogHelper.logCollectResult(book, pageName, logElementParam, false)
        })
    }
}
