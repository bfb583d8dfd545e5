/*
 * Builds one BooksResponse from stored shelf entities, converting each entity in list order.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse

object ReadShelfRepositoryGetBooksFromDatabaseClosure :
    (List<ReadShelfBookEntity>) -> BooksResponse {
    override fun invoke(list: List<ReadShelfBookEntity>): BooksResponse {
        val response = BooksResponse()
        // An empty list yields a response with no books added.
        for (item in list) {
            response.books.add(ReadShelfBookConverter.convert(item))
        }
        return response
    }
}
