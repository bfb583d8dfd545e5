/*
 * Handles a failed book detail request, falling back to cached detail when there is no network.
 * When offline and the cache delegate reports a cached detail for the book, that detail is loaded
 * asynchronously and passed to the cache response or cache error handler. Both handlers carry the
 * original error and request parameters. In every other case the error is wrapped with the request
 * info and reported to the presenter at once.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.BookRequestInfo
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.velbeno.utility.NetworkUtilsCached

class RequestBookDetailErrorHandler(
    private val bookId: String,
    private val presenter: ReaderCorePresenter,
    private val chapterId: Long,
    private val chapterPercent: Double,
    private val paragraphId: Int,
    private val clientTime: Long
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // A failure while the network is connected is reported directly, even if cached detail
        // exists.
        if (!NetworkUtilsCached.isNetworkConnected()) {
            val hasDetailCache =
                ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.hasDetailCache(bookId)
            // A missing cache delegate yields null, which is treated the same as having no cache.
            if (hasDetailCache == true) {
                ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.getDetailConfig(bookId)
                    ?.subscribe({
                        val onCacheResponse: (BookDetailResponse?) -> Unit =
                            RequestBookDetailCacheResponse(
                                presenter,
                                e,
                                bookId,
                                chapterId,
                                chapterPercent,
                                paragraphId,
                                clientTime
                            )
                        onCacheResponse(it)
                    }, {
                        val onCacheError: (Throwable) -> Unit = RequestBookDetailCacheError(
                            presenter,
                            e,
                            bookId,
                            chapterId,
                            chapterPercent,
                            paragraphId,
                            clientTime
                        )
                        onCacheError(it)
                    })
                // Returning here leaves the reporting to the cache callbacks, so this path never
                // reports the error twice.
                return
            }
        }
        val requestBookInfo = BookRequestInfo(
            bookId,
            chapterId,
            chapterPercent,
            paragraphId,
            clientTime,
            false
        )
        val bookException =
            BookRequestException(e, requestBookInfo = requestBookInfo)
        presenter.onBookDetailError(bookException)
    }
}
