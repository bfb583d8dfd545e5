/*
 * Produces a BookDetailResponse for a local book directly from the local-book delegate, without
 * making any request.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.delegate.LocalBookDelegate

/**
 * Builds a book detail for a local book: a single volume holding all of its chapters.
 */
internal object ReaderCorePresenterRequestBookDetailDClosure :
    (Book) -> BookDetailResponse {
    override fun invoke(localBook: Book) = BookDetailResponse().apply {
        book = localBook
        contents = arrayListOf()
        contents.add(BookContent().apply {
            // The single volume always gets id 0.
            volumeId = 0L
            // If no LocalBookDelegate is registered or it returns null, the volume holds an empty
            // chapter list rather than null.
            chapters = ReaderConfig.getDelegate(LocalBookDelegate::class.java)?.getChapterList(
                localBook
            ) ?: arrayListOf()
        })
    }
}
