/*
 * A no-argument callback that, when invoked, passes the held response's book to the presenter's
 * logEnter.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse

class ReaderCorePresenterRequestBookDetailDDClosure1x2x1x1x3(
    private val presenter: ReaderCorePresenter,
    private val response: BookDetailResponse
) : () -> Unit {
    override fun invoke() {
        presenter.logEnter(response.book)
    }
}
