/*
 * Picks one of two book responses. If one is null or empty, it returns the other one. Otherwise it
 * returns the one whose first book has the later lastReadTime.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse

object HistoryRepositoryV2GetAllBooksFromDatabaseClosure :
    (BooksResponse, BooksResponse) -> BooksResponse {

    override fun invoke(
        readResponse: BooksResponse,
        voiceResponse: BooksResponse
    ): BooksResponse {
        // When both lists are null or empty, voiceResponse is returned.
        if (readResponse.books.isNullOrEmpty() || voiceResponse.books.isNullOrEmpty()) {
            return if (!readResponse.books.isNullOrEmpty()) readResponse else {
                voiceResponse
            }
        }

        // Only the first book of each list is compared. A tie, such as 100 vs 100, returns
        // voiceResponse.
        return if (readResponse.books[0].lastReadTime > voiceResponse.books[0].lastReadTime) {
            readResponse
        } else {
            voiceResponse
        }
    }
}
