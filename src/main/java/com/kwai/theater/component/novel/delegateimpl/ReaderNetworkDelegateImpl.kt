/*
 * Implements the reader's network interface on top of the app's API service. Each method builds
 * the request, calls the matching endpoint and maps the response through ResponseFunction into the
 * reader model type. Nothing is cached or kept between calls.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.model.BookRelateResponse
import com.kuaishou.novel.read.network.ReaderNetworkDelegate
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.ReaderParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import io.reactivex.Observable

class ReaderNetworkDelegateImpl : ReaderNetworkDelegate {

    override fun getBookChapterContent(
        bookId: Long,
        itemId: Long
    ): Observable<BookChapterContent> {
        return NovelHelper.apiService.getBookChapterContent(BookParam().apply {
            readerParam = ReaderParam().apply {
                // `this.` is required here: a bare bookId would resolve to the function parameter,
                // and assigning to it would not compile.
                this.bookId = bookId
                // The reader's itemId is sent as the chapter id.
                chapterId = itemId
            }
        }).map(ResponseFunction())
    }

    override fun getBookDetail(
        bookId: Long,
        chapterId: Long,
        chapterPercent: Float,
        clientTimeMs: Long,
        fetchAllChapter: Boolean
    ): Observable<BookDetailResponse> {
        return NovelHelper.apiService
            .getBookDetail(BookParam().apply {
                readerParam = ReaderParam().apply {
                    this.bookId = bookId
                    // The chapter id and percent go into the client-position fields, not
                    // chapterId.
                    clientChapterId = chapterId
                    clientChapterPercent = chapterPercent
                    clientTime = clientTimeMs
                    // The reader's fetchAllChapter flag is sent as force.
                    force = fetchAllChapter
                }
            })
            .map(ResponseFunction())
    }

    override fun getBookRelated(bookId: Long): Observable<BookRelateResponse> {
        // This endpoint takes the raw book id rather than a BookParam wrapper.
        return NovelHelper.apiService.getBookRelated(bookId).map(ResponseFunction())
    }
}
