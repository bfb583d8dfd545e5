/*
 * Handles a failure while reading cached book detail by sending the original request error to the
 * presenter.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.BookRequestInfo

class RequestBookDetailCacheError(
    private val presenter: ReaderCorePresenter,
    private val error: Throwable,
    private val bookId: String,
    private val chapterId: Long,
    private val chapterPercent: Double,
    private val paragraphId: Int,
    private val clientTime: Long
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val requestBookInfo = BookRequestInfo(
            bookId,
            chapterId,
            chapterPercent,
            paragraphId,
            clientTime,
            false
        )
        // The exception wraps the earlier request error given to the constructor. The cache
        // failure e is only printed. The rebuilt request info always has force set to false.
        val bookException =
            BookRequestException(error, requestBookInfo = requestBookInfo)
        presenter.onBookDetailError(bookException)
    }
}
