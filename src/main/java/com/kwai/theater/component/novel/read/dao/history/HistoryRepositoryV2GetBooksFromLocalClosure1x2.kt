/*
 * Function object that takes a server book response, merges book status between it and the
 * captured local response, and returns the local one.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse

internal class HistoryRepositoryV2GetBooksFromLocalClosure1x2(
    val localResponse: BooksResponse,
) : (BooksResponse) -> BooksResponse {
    override fun invoke(serverResponse: BooksResponse): BooksResponse {
        HistoryRepositoryV2.mergeBooksStatus(localResponse, serverResponse)
        // The server response is never returned; callers get back the same local object this
        // instance was built with.
        return localResponse
    }
}
