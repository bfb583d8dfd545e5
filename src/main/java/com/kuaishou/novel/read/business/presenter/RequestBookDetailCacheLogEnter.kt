/*
 * Deferred callback that logs entry for the book in a cache-loaded response through the presenter.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse

class RequestBookDetailCacheLogEnter(
    private val presenter: ReaderCorePresenter,
    private val response: BookDetailResponse
) : () -> Unit {
    override fun invoke() {
        presenter.logEnter(response.book)
    }
}
