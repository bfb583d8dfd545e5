/*
 * Moves the reader to a chapter picked from a list by looking it up by its chapter id.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.BookChapter

class OnBindChapterSelected(
    private val presenter: ReaderCorePresenter
) : (BookChapter) -> Unit {
    override fun invoke(chapter: BookChapter) {
        presenter.readView.readBook.moveToChapterById(chapter.chapterId)
    }
}
