/*
 * Deferred callback that asks the presenter to log entry for the book carried by this response.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse

class RequestBookDetailResponseLogEnter(
    private val presenter: ReaderCorePresenter,
    private val response: BookDetailResponse
) : () -> Unit {
    override fun invoke() {
        presenter.logEnter(response.book)
    }
}
