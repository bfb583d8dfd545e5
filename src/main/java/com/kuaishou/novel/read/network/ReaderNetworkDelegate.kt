package com.kuaishou.novel.read.network

import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.model.BookRelateResponse
import io.reactivex.Observable

/**
 * The reader's server calls, registered with ReaderConfig by the app (ReaderNetworkDelegateImpl):
 * a book's detail with the client's reading position, one chapter's text, and related books.
 */
interface ReaderNetworkDelegate {
    fun getBookChapterContent(bookId: Long, itemId: Long): Observable<BookChapterContent>

    fun getBookDetail(
        bookId: Long,
        chapterId: Long,
        chapterPercent: Float,
        clientTimeMs: Long,
        fetchAllChapter: Boolean
    ): Observable<BookDetailResponse>

    fun getBookRelated(bookId: Long): Observable<BookRelateResponse>
}
