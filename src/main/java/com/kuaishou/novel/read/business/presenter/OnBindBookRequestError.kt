/*
 * Retries a failed book request through the presenter. Type 0 requests the full book detail again
 * with the saved request parameters, including its force flag. Any other type reloads the content
 * at the failed chapter index.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.model.BookRequestException

class OnBindBookRequestError(
    private val presenter: ReaderCorePresenter
) : (BookRequestException) -> Unit {
    override fun invoke(e: BookRequestException) {
        when (e.type) {
            0 -> {
                // If the exception carries no saved request info, or no chapter index in the other
                // branch, nothing is retried.
                e.requestBookInfo?.let {
                    presenter.requestBookDetail(
                        it.bookId,
                        it.chapterId,
                        it.chapterPercent,
                        it.paragraphId,
                        it.clientTime,
                        it.force
                    )
                }
            }
            else -> {
                e.chapterIndex?.let {
                    presenter.readView.readBook.loadContent(it)
                }
            }
        }
    }
}
