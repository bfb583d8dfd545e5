/*
 * Deferred callback that, when invoked, asks the presenter to log entry for the captured
 * response's book.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse

internal class ReaderCorePresenterRequestBookDetailDClosure2x1(
    private val presenter: ReaderCorePresenter,
    private val response: BookDetailResponse
) : () -> Unit {
    override fun invoke() {
        presenter.logEnter(response.book)
    }
}
