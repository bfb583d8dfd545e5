/*
 * Builds one BooksResponse from a list of download book entities. Each entity is converted with
 * ReadDownloadBookConverter and appended in list order.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse

object ReadDownloadRepositoryGetBooksFromDatabaseClosure : (MutableList<ReadDownloadBookEntity>) -> BooksResponse {
    override fun invoke(entities: MutableList<ReadDownloadBookEntity>): BooksResponse {
        val booksResponse = BooksResponse()
        // An empty list adds nothing, so the fresh response's books list is returned as created.
        for (entity in entities) {
            booksResponse.books.add(ReadDownloadBookConverter.convert(entity))
        }
        return booksResponse
    }
}
