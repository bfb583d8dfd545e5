/*
 * Converts a single read-history entity to a Book and serves as a per-item mapper.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBooksFromDatabaseClosure3 : (ReadHistoryBookEntity) -> Book {
    override fun invoke(entity: ReadHistoryBookEntity): Book {
        val result = PatchProxy.applyOneRefs(entity, this, ReadHistoryRepositoryGetBooksFromDatabaseClosure3::class.java, "1")
        // The PatchProxy result wins unless it is the PatchProxyResult class object, in which case
        // ReadHistoryBookConverter does the conversion.
        return if (result != PatchProxyResult::class.java) result as Book else ReadHistoryBookConverter.convert(
            entity
        )
    }
}
