/*
 * Builds a book detail response for a local book without any request. The book is wrapped with a
 * single content block whose chapters come from the registered local book delegate.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.delegate.LocalBookDelegate

object RequestBookDetailBuilder : (Book) -> BookDetailResponse {
    override fun invoke(book: Book): BookDetailResponse {
        return BookDetailResponse()
            .apply {
                this.book = book
                contents = arrayListOf(
                    BookContent().apply {
                        volumeId = 0L
                        // If there is no local book delegate or the chapter list is null, the
                        // block gets an empty list instead of null.
                        chapters = ReaderConfig.getDelegate(LocalBookDelegate::class.java)
                            ?.getChapterList(book)
                            ?: arrayListOf()
                    }
                )
            }
    }
}
