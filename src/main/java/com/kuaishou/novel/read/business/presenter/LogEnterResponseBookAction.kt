/*
 * Deferred callback that logs entry into the reader for the book of a captured detail response.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse

internal class LogEnterResponseBookAction(
    private val presenter: ReaderCorePresenter,
    private val response: BookDetailResponse
) : () -> Unit {
  override fun invoke() {
    presenter.logEnter(response.book)
  }

}
