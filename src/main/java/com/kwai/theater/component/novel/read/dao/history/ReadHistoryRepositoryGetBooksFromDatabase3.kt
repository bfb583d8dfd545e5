/*
 * Singleton function that turns one ReadHistoryBookEntity into a Book through
 * ReadHistoryBookConverter and lets PatchProxy override the result.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabase3 : (ReadHistoryBookEntity) -> Book {
    override fun invoke(entity: ReadHistoryBookEntity): Book {
        val invokeRet = PatchProxy.applyOneRefs(
            entity,
            this,
            ReadHistoryRepositoryGetBooksFromDatabase3::class.java,
            "1"
        )
        // If PatchProxy returns an object other than the PatchProxyResult class, that object is
        // cast to Book and the converter is not called.
        if (invokeRet !== PatchProxyResult::class.java) return invokeRet as Book
        return ReadHistoryBookConverter.convert(entity)
    }
}
