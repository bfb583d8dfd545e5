/*
 * Builds a BooksResponse from history entities by converting each one with
 * ReadHistoryBookConverter, unless PatchProxy first returns a finished response.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabase1 : (List<ReadHistoryBookEntity>) -> BooksResponse {
    override fun invoke(list: List<ReadHistoryBookEntity>): BooksResponse {
        val invokeRet = PatchProxy.applyOneRefs(
            list,
            this,
            ReadHistoryRepositoryGetBooksFromDatabase1::class.java,
            "1"
        )
        // Any result other than the PatchProxyResult class object is taken as the finished
        // response, and the loop is skipped.
        if (invokeRet !== PatchProxyResult::class.java) return invokeRet as BooksResponse
        val history = BooksResponse()
        val convert = ReadHistoryBookConverter
        for (entity in list) {
            // Books are added in list order; an empty list adds nothing, so the response holds
            // only what a new BooksResponse starts with.
            history.books.add(convert.convert(entity))
        }
        return history
    }
}
