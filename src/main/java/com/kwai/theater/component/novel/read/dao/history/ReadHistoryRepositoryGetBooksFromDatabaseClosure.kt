/*
 * Turns a list of read-history entities into a single BooksResponse, converting each entity to a
 * Book and adding them in list order.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabaseClosure : (List<ReadHistoryBookEntity>) -> BooksResponse {
    override fun invoke(list: List<ReadHistoryBookEntity>): BooksResponse {
        val result = PatchProxy.applyOneRefs(list, this, ReadHistoryRepositoryGetBooksFromDatabaseClosure::class.java, "1")
        // A result that is not the marker replaces the whole response, so the loop never runs.
        if (result != PatchProxyResult::class.java) return result as BooksResponse
        val booksResponse = BooksResponse()
        // An empty list yields a fresh BooksResponse with no books added.
        for (readHistoryBookEntity in list) {
            booksResponse.books.add(ReadHistoryBookConverter.convert(readHistoryBookEntity))
        }
        return booksResponse
    }
}
