/*
 * Fits an Rx flatMap step: it takes the books loaded locally, asks the server for their bookshelf
 * status, and emits the same local response after BooksStatusMerger has folded the server reply
 * into it.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction

import io.reactivex.Observable
import io.reactivex.ObservableSource

// Fetches the bookshelf status of the local books and merges it into the local response.
object BooksFromLocalMapper : (BooksResponse) -> ObservableSource<out BooksResponse> {
    /**
     * An empty book list returns the response unchanged at once, so no network request is made.
     */
    override fun invoke(localResponse: BooksResponse): ObservableSource<out BooksResponse> = when {
        localResponse.books.isEmpty() -> Observable.just(localResponse)
        else -> {
            // Each local book becomes one request entry that carries only its id, converted to
            // Long.
            val bookRequestInfoList: ArrayList<BookRequestInfo> = ArrayList()
            localResponse.books.forEach {
                val bookRequestInfo = BookRequestInfo()
                bookRequestInfo.bookId = it.id.toLong()
                bookRequestInfoList.add(bookRequestInfo)
            }
            val bookParam = BookParam()
            val bookShelfParam = BookShelfParam()
            bookShelfParam.recordList = bookRequestInfoList
            bookParam.bookShelfParam = bookShelfParam
            // The server reply passes through ResponseFunction and then BooksStatusMerger, so
            // subscribers receive the local response object and not the server one.
            NovelHelper.getApiService().getBookshelfStatus(bookParam).map(ResponseFunction())
                .map(BooksStatusMerger(localResponse))
        }
    }
}
