/*
 * Applies cached book detail after a request has failed. A non-null response gets its reading
 * progress filled in, its book marked as shelved and cached, and is then published and loaded. A
 * null response reports the original request error instead. The constructor keeps both the request
 * parameters and the original error so that both branches can use them.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.model.BookReadProgress
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.BookRequestInfo

class RequestBookDetailCacheResponse(
    private val presenter: ReaderCorePresenter,
    private val error: Throwable,
    private val bookId: String,
    private val chapterId: Long,
    private val chapterPercent: Double,
    private val paragraphId: Int,
    private val clientTime: Long
) : (BookDetailResponse?) -> Unit {
    override fun invoke(response: BookDetailResponse?) {
        if (response != null) {
            LogUtils.d(
                "ReaderCorePresenter",
                "requestBookDetail use cache"
            )
            // A missing progress object is created so the position chosen below always has
            // somewhere to be stored.
            if (response.readProgress == null) {
                response.readProgress = BookReadProgress()
            }
            response.readProgress?.let {
                it.bookId = response.book?.bookId()
                var finalChapterId = chapterId
                var finalChapterPercent = chapterPercent.toFloat()
                // Without a requested position, fall back to the locally cached reading progress
                if (finalChapterId == 0L && chapterPercent == 0.0) {
                    val cacheRecords =
                        ReaderDelegateManager.readerBridge.bookCacheReadProgressRecords
                    // The record is keyed by the requested bookId, while the progress bookId set
                    // above comes from the cached book.
                    if (cacheRecords != null && cacheRecords.records?.containsKey(bookId) == true) {
                        val cacheProgress = cacheRecords.records.getValue(bookId)
                        finalChapterId = cacheProgress.chapterId
                        finalChapterPercent = cacheProgress.chapterPercent.toFloat()

                        LogUtils.d(
                            "ReaderCorePresenter",
                            "requestBookDetail exist cacheProgress"
                        )
                    }
                }
                it.chapterId = finalChapterId
                it.chapterPercent = finalChapterPercent

                LogUtils.d(
                    "ReaderCorePresenter",
                    "readProgress chapterId=${it.chapterId}, chapterPercent=${it.chapterPercent}"
                )
            }
            // These flags are set before the detail live data is updated, so its observers see the
            // book already marked as shelved and cached.
            response.book?.apply {
                inBookshelf = true
                hasCache = true
                isCacheBook = true
            }
            presenter.readViewModel.bookDetailLiveData.value = response

            ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.bookId = bookId

            // Entry is not logged here; loadBookDetail receives the logging as a callback.
            presenter.loadBookDetail(
                response,
                paragraphId,
                RequestBookDetailCacheLogEnter(presenter, response)
            )
        } else {
            // With no cached response, the original error is reported with force set to false.
            val requestBookInfo = BookRequestInfo(
                bookId,
                chapterId,
                chapterPercent,
                paragraphId,
                clientTime,
                false
            )
            val bookException =
                BookRequestException(error, requestBookInfo = requestBookInfo)
            presenter.onBookDetailError(bookException)
        }
    }
}
