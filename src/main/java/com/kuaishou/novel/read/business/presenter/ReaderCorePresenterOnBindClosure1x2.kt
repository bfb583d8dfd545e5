/*
 * Moves the presenter's reader to the chosen chapter by its chapter id alone, ignoring the
 * chapter's other fields.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookChapter

internal class ReaderCorePresenterOnBindClosure1x2(private val presenter: ReaderCorePresenter) :
    (BookChapter) -> Unit {
    override fun invoke(chapter: BookChapter) {
        presenter.readView.readBook.moveToChapterById(chapter.chapterId)
    }
}
