/*
 * Adds server bookshelf status to a local book list. An empty list is emitted as it is, with no
 * network call. Otherwise each book id goes into a BookRequestInfo, and these are wrapped in a
 * BookShelfParam inside a BookParam and sent through getBookshelfStatus. ResponseFunction unwraps
 * the reply, and HistoryRepositoryV2.mergeBooksStatus combines it with the local response, which
 * is then emitted.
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

object HistoryRepositoryV2GetBooksFromLocalClosure :
    (BooksResponse) -> ObservableSource<out BooksResponse> {

    override fun invoke(localResponse: BooksResponse): ObservableSource<out BooksResponse> {
        return if (localResponse.books.isEmpty()) {
            Observable.just(localResponse)
        } else {
            val recordList = ArrayList<BookRequestInfo>()

            for (book in localResponse.books) {
                // Only the book id is set on each request entry, and the ids keep the order of the
                // local list.
                val bookRequestInfo = BookRequestInfo()
                bookRequestInfo.bookId = book.id.toLong()
                recordList.add(bookRequestInfo)
            }

            val bookParam = BookParam()
            val bookShelfParam = BookShelfParam()
            bookShelfParam.recordList = recordList
            bookParam.bookShelfParam = bookShelfParam

            val booksResponseObservable =
                NovelHelper.apiService.getBookshelfStatus(bookParam)
                    .map(ResponseFunction())

            return booksResponseObservable.map { serverResponse ->
                HistoryRepositoryV2.mergeBooksStatus(
                    localResponse,
                    serverResponse
                )
                // The return value of mergeBooksStatus is discarded, and the same localResponse
                // object is emitted, not the server response.
                localResponse
            }
        }
    }
}
