/*
 * Merges a server status response into the local response it was built with, via
 * HistoryRepositoryV2, and then returns that local object.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse

class BooksStatusMerger(
    private val localResponse: BooksResponse,
) : (BooksResponse) -> BooksResponse {
    override fun invoke(serverResponse: BooksResponse): BooksResponse {
        HistoryRepositoryV2.mergeBooksStatus(localResponse, serverResponse)
        return localResponse
    }
}
