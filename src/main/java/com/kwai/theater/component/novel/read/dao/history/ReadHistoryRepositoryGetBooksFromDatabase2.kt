/*
 * Maps a list of ReadHistoryBookEntity rows to a BooksResponse with one Book per entity, using the
 * same PatchProxy short-circuit as the other mappers here.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabase2 : (List<ReadHistoryBookEntity>) -> BooksResponse {
    override fun invoke(list: List<ReadHistoryBookEntity>): BooksResponse {
        val invokeRet = PatchProxy.applyOneRefs(
            list,
            this,
            ReadHistoryRepositoryGetBooksFromDatabase2::class.java,
            "1"
        )
        // A result that is not the PatchProxyResult class must already be a BooksResponse, or this
        // cast throws ClassCastException.
        if (invokeRet !== PatchProxyResult::class.java) return invokeRet as BooksResponse
        val recommend = BooksResponse()
        val convert = ReadHistoryBookConverter
        for (entity in list) {
            // Order is kept, so the third entity becomes the third book added; an empty list
            // leaves books as a fresh BooksResponse has them.
            recommend.books.add(
                convert.convert(entity)
            )
        }
        return recommend
    }
}
