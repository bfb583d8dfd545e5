/*
 * Maps one ReadHistoryBookEntity to a Book, and lets the PatchProxy call supply the result before
 * the converter runs.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure : (ReadHistoryBookEntity) -> Book {
    override fun invoke(entity: ReadHistoryBookEntity): Book {
        val result = PatchProxy.applyOneRefs(entity, this, ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure::class.java, "1")
        // Any result other than the PatchProxyResult class object is cast and returned as the
        // Book, and only that marker value falls through to ReadHistoryBookConverter.convert.
        return if (result != PatchProxyResult::class.java) result as Book else ReadHistoryBookConverter.convert(
            entity
        )
    }
}
