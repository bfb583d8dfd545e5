/*
 * Handles a failed book detail request. When the device is offline and a detail cache exists for
 * the book, it reads the cached detail, fills in the reading position, marks the book as cached
 * and hands it to the presenter's loadBookDetail. In every other case, including when the cache
 * read yields null or fails, it reports a BookRequestException to the presenter. Each error report
 * carries the original failure and the request's own position arguments, with force set to false.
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
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.velbeno.utility.NetworkUtilsCached

internal class ReaderCorePresenterRequestBookDetailDClosure1x2(
    private val bookId: String,
    private val presenter: ReaderCorePresenter,
    private val chapterId: Long,
    private val chapterPercent: Double,
    private val paragraphId: Int,
    private val clientTime: Long
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // Offline: fall back to the cached book detail if there is one
        if (!NetworkUtilsCached.isNetworkConnected() &&
            ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.hasDetailCache(bookId) == true
        ) {
            // If the delegate returns null here, subscribe is skipped, and neither the success
            // path nor the error path runs.
            val detailConfig =
                ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.getDetailConfig(bookId)
            detailConfig?.subscribe(
                { response: BookDetailResponse? ->
                    if (response == null) {
                        // A cache read that yields null is reported the same way as the original
                        // failure.
                        presenter.onBookDetailError(
                            BookRequestException(
                                e,
                                requestBookInfo = BookRequestInfo(
                                    bookId,
                                    chapterId,
                                    chapterPercent,
                                    paragraphId,
                                    clientTime,
                                    false
                                )
                            )
                        )
                    } else {
                        // These local copies shadow the constructor fields; chapterId is a var so
                        // the cached progress can replace it.
                        val bookId = bookId
                        var chapterId = chapterId
                        val paragraphId = paragraphId
                        val chapterPercent = chapterPercent
                        LogUtils.d("ReaderCorePresenter", "requestBookDetail use cache")
                        // Creating a progress object here ensures the position set below always
                        // has somewhere to go.
                        if (response.readProgress == null) {
                            response.readProgress = BookReadProgress()
                        }
                        response.readProgress?.run {
                            this.bookId = response.book?.bookId()
                            var percent = chapterPercent.toFloat()
                            // No position requested: resume from the cached reading progress
                            if (chapterId == 0L && chapterPercent == 0.0) {
                                // For example, chapterId 0 and percent 0.0 with a record for this
                                // book become that record's chapter and percent, while chapterId 0
                                // with percent 0.5 keeps 0 and 0.5.
                                val cacheRecords =
                                    ReaderDelegateManager.readerBridge.bookCacheReadProgressRecords
                                // The records map book ids to progress; a missing map or a missing
                                // key leaves the requested zero position unchanged.
                                val exist = cacheRecords?.records?.containsKey(bookId) == true
                                if (exist) {
                                    val cacheProgress = cacheRecords!!.records!!.getValue(bookId)
                                    chapterId = cacheProgress.chapterId
                                    percent = cacheProgress.chapterPercent.toFloat()
                                    LogUtils.d("ReaderCorePresenter", "requestBookDetail exist cacheProgress")
                                }
                            }
                            // The chosen position overwrites any progress the cached response
                            // already held.
                            this.chapterId = chapterId
                            this.chapterPercent = percent
                            LogUtils.d(
                                "ReaderCorePresenter",
                                "readProgress chapterId=${this.chapterId}, chapterPercent=${this.chapterPercent}"
                            )
                        }
                        // Before it is published, the cached book is flagged as in the bookshelf,
                        // as having a cache and as a cache book.
                        response.book?.apply {
                            inBookshelf = true
                            hasCache = true
                            isCacheBook = true
                        }
                        // The detail goes to live data and the ad delegate gets the book id before
                        // loadBookDetail runs, which receives paragraphId separately along with a
                        // callback that logs entry for the book.
                        presenter.readViewModel.bookDetailLiveData.value = response
                        ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.bookId = bookId
                        presenter.loadBookDetail(
                            response,
                            paragraphId
                        ) { presenter.logEnter(response.book) }
                    }
                },
                { throwable: Throwable ->
                    throwable.printStackTrace()
                    // A failed cache read is reported with the original network error, not this
                    // throwable, which is only printed.
                    presenter.onBookDetailError(
                        BookRequestException(
                            e,
                            requestBookInfo = BookRequestInfo(
                                bookId,
                                chapterId,
                                chapterPercent,
                                paragraphId,
                                clientTime,
                                false
                            )
                        )
                    )
                }
            )
        } else {
            // When the device is online or no detail cache exists, the failure is reported
            // directly.
            presenter.onBookDetailError(
                BookRequestException(
                    e,
                    requestBookInfo = BookRequestInfo(bookId, chapterId, chapterPercent, paragraphId, clientTime, false)
                )
            )
        }
    }
}
