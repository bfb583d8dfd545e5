package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse

// Picks the response whose first book was read most recently; otherwise whichever one has books.
object LatestBooksResponseSelector : (BooksResponse, BooksResponse) -> BooksResponse {
    override fun invoke(readResponse: BooksResponse, voiceResponse: BooksResponse): BooksResponse = when {
        !readResponse.books.isNullOrEmpty() && !voiceResponse.books.isNullOrEmpty() -> {
            // On equal read times the voice response wins, since only a strictly later read time
            // picks the read response.
            if (readResponse.books[0].lastReadTime > voiceResponse.books[0].lastReadTime) {
                readResponse
            } else {
                voiceResponse
            }
        }
        // When both lists are null or empty, the voice response is returned.
        readResponse.books.isNullOrEmpty() -> voiceResponse
        else -> readResponse
    }
}
