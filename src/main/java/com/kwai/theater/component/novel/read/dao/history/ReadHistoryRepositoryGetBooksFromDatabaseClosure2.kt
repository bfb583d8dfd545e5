/*
 * Builds a BooksResponse from read-history entities by appending one converted Book per entity in
 * the given order, step for step like GetBooksFromDatabaseClosure.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabaseClosure2 : (List<ReadHistoryBookEntity>) -> BooksResponse {
    override fun invoke(list: List<ReadHistoryBookEntity>): BooksResponse {
        val result = PatchProxy.applyOneRefs(list, this, ReadHistoryRepositoryGetBooksFromDatabaseClosure2::class.java, "1")
        // Only the PatchProxyResult class object means there is no substitute, and anything else
        // is cast and returned unchanged.
        if (result != PatchProxyResult::class.java) return result as BooksResponse
        val booksResponse = BooksResponse()
        // Duplicate entities are not merged, so each one adds its own Book.
        for (readHistoryBookEntity in list) {
            booksResponse.books.add(ReadHistoryBookConverter.convert(readHistoryBookEntity))
        }
        return booksResponse
    }
}
