package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.model.BookRequestException

internal class ReaderCorePresenterOnBindClosure1x1(private val presenter: ReaderCorePresenter) :
    (BookRequestException) -> Unit {
    /**
     * Type 0 re-requests the whole book detail with the original request info; any other type
     * reloads only the failed chapter index. Nothing happens when the needed field is null.
     */
    override fun invoke(e: BookRequestException) {
        // Type 0: the book detail request failed, so retry it; otherwise reload the failed chapter
        if (e.type == 0) {
            e.requestBookInfo?.run {
                presenter.requestBookDetail(bookId, chapterId, chapterPercent, paragraphId, clientTime, force)
            }
        } else {
            e.chapterIndex?.run {
                presenter.readView.readBook.loadContent(this.toInt())
            }
        }
    }
}
