/*
 * Maps database shelf entities into one BooksResponse, converting each with ReadShelfBookConverter
 * in list order. As a function object, it fits any parameter of type (List<ReadShelfBookEntity>)
 * -> BooksResponse.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object BooksFromDatabaseConverter : (List<ReadShelfBookEntity>) -> BooksResponse {

    override fun invoke(list: List<ReadShelfBookEntity>): BooksResponse {
        val proxyResult = PatchProxy.applyOneRefs(
            list,
            this,
            BooksFromDatabaseConverter::class.java,
            "1"
        )
        // Any result other than the PatchProxyResult class is returned as the response, and no
        // conversion happens.
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as BooksResponse
        }
        return BooksResponse().apply {
            for (book in list) {
                books.add(ReadShelfBookConverter.convert(book))
            }
        }
    }
}
