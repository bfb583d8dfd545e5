/*
 * Reports a failed book-detail request to the presenter by wrapping the stored error and the
 * requested reading position in a BookRequestException.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.BookRequestInfo

internal class BookDetailErrorAction(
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

    // The wrapped cause is the constructor's error, not the e passed in; e is only printed.
    presenter.onBookDetailError(BookRequestException(
      error,
      requestBookInfo = BookRequestInfo(
        bookId, chapterId, chapterPercent, paragraphId, clientTime,
        false
      )
    ))
  }
}
