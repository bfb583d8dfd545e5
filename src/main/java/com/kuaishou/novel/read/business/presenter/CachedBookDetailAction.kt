/*
 * Handles the result of a cached book-detail lookup. With data, it settles the reading position,
 * marks the book as a cached shelf book, publishes it to the view model, tells the ad delegate the
 * book id, and starts loading with a callback that logs entry. With null data, it reports the
 * stored error to the presenter the same way BookDetailErrorAction does.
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

internal class CachedBookDetailAction(
  private val presenter: ReaderCorePresenter,
  private val error: Throwable,
  private val bookId: String,
  private val chapterId: Long,
  private val chapterPercent: Double,
  private val paragraphId: Int,
  private val clientTime: Long
) : (BookDetailResponse?) -> Unit {
  override fun invoke(data: BookDetailResponse?) {
    if (data != null) {
      // Locals start from the requested position and may be replaced by the cached progress below.
      var localChapterId = chapterId
      var localChapterPercent = chapterPercent.toFloat()

      LogUtils.d("ReaderCorePresenter", "requestBookDetail use cache")

      // Creating an empty progress makes sure the apply block below always runs.
      if (data.readProgress == null) {
        data.readProgress = BookReadProgress()
      }
      data.readProgress?.apply {
        this.bookId = data.book?.bookId()

        // The cache is read only when both chapterId is 0 and chapterPercent is 0.0; chapterId 0
        // with percent 0.5 keeps those values.
        if (localChapterId == 0L) {
          // 未指定阅读位置时，使用本地缓存的阅读进度
          if (this@CachedBookDetailAction.chapterPercent == 0.0) {
            ReaderDelegateManager.readerBridge.getBookCacheReadProgressRecords()?.records?.let {
              // The lookup uses the requested bookId, not the response's; a missing key leaves the
              // requested values in place.
              if (it.containsKey(this@CachedBookDetailAction.bookId)) {
                val cacheProgress = it.getValue(this@CachedBookDetailAction.bookId)
                localChapterId = cacheProgress.chapterId
                localChapterPercent = cacheProgress.chapterPercent.toFloat()
                LogUtils.d("ReaderCorePresenter", "requestBookDetail exist cacheProgress")
              }
            }
          }
        }

        // These assignments run whether or not a cached record matched.
        this.chapterId = localChapterId
        this.chapterPercent = localChapterPercent
        LogUtils.d("ReaderCorePresenter", "readProgress chapterId=$chapterId, chapterPercent=$chapterPercent")

      }
      data.book?.let {
        it.inBookshelf = true
        it.hasCache = true

        // 标记书籍是缓存书
        it.isCacheBook = true
      }

      presenter.readViewModel.bookDetailLiveData.value = data

      ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.setBookId(bookId)

      // paragraphId is passed unchanged even when the cached progress replaced the chapter.
      presenter.loadBookDetail((data), paragraphId,
          LogEnterResponseBookAction(presenter, data))

    } else {
      presenter.onBookDetailError(BookRequestException(
        error,
        requestBookInfo = BookRequestInfo(
          bookId, chapterId, chapterPercent, paragraphId, clientTime,
          false
        )
      ))
    }
  }
}
