/*
 * Takes a BooksResponse of local books and, when it has books and the device is online, sends
 * their ids to the bookshelf status endpoint. The server result goes through ResponseFunction and
 * is then replaced by the original response, so callers always get the same BooksResponse back.
 * This happens only after the status call emits.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.NetworkUtilsNoLock
import io.reactivex.Observable

object BookDownloadRepositoryGetLocalBooks2 : BooksResponse.() -> Observable<BooksResponse> {
    override fun invoke(
        response: BooksResponse,
    ): Observable<BooksResponse> {
        // Only ask the server for bookshelf status when there are local books and a connection
        return if (response.books.isNotEmpty() && NetworkUtilsNoLock.isNetworkConnected(
                ServiceProvider.getContext()
            )
        ) {
            NovelHelper.getApiService().getBookshelfStatus(BookParam().apply {
                bookShelfParam = BookShelfParam().apply {
                    recordList = response.books
                        .map {
                            BookRequestInfo().apply {
                                // Book ids are strings on the model, and toLong throws
                                // NumberFormatException for a non-numeric id before any request is
                                // built.
                                bookId = it.id.toLong()
                            }
                        }
                }
            }).map(ResponseFunction())
                .map { response }
        } else {
            // With an empty list or no connection, no request is made and the response passes
            // straight through.
            Observable.just(response)
        }
    }

}
