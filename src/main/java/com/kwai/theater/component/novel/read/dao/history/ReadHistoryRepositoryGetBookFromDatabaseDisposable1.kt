/*
 * Singleton mapper from ReadHistoryBookEntity to Book that delegates to ReadHistoryBookConverter
 * unless PatchProxy supplies the result.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReadHistoryRepositoryGetBookFromDatabaseDisposable1 :
    (ReadHistoryBookEntity) -> Book {
    override fun invoke(entity: ReadHistoryBookEntity): Book {
        val invokeRet = PatchProxy.applyOneRefs(
            entity,
            this,
            ReadHistoryRepositoryGetBookFromDatabaseDisposable1::class.java,
            "1"
        )
        // PatchProxyResult::class.java marks that there is no replacement; any other returned
        // object is cast to Book and used instead of converting.
        if (invokeRet !== PatchProxyResult::class.java) return invokeRet as Book
        return ReadHistoryBookConverter.convert(entity)
    }
}
