package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse

/**
 * Merges the shelf status from the server response into the local response and returns the local one.
 */
internal class LocalBooksMerger(
    private val localResponse: BooksResponse,
) : (BooksResponse) -> BooksResponse {
    override fun invoke(serverResponse: BooksResponse): BooksResponse {
        // The server response is only a source of shelf status; the caller always receives the
        // local instance, so its book list and order are kept.
        ShelfRepositoryV2.mergeBooksStatus(localResponse, serverResponse)
        return localResponse
    }
}
