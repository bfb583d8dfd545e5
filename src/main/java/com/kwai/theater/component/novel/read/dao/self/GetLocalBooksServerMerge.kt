/*
 * Merges server bookshelf status into a cached local response. Given the server's BooksResponse,
 * it calls ShelfRepositoryV2.mergeBooksStatus and then returns the captured local object, so
 * downstream receives the local list.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class GetLocalBooksServerMerge(
    val localResponse: BooksResponse
) : Function1<BooksResponse, BooksResponse> {

    override fun invoke(serverResponse: BooksResponse): BooksResponse {
        val result = PatchProxy.applyOneRefs(
            serverResponse,
            this,
            GetLocalBooksServerMerge::class.java,
            "1"
        )
        // Any PatchProxy result other than the PatchProxyResult class itself is returned in place
        // of the merge.
        if (result !== PatchProxyResult::class.java) {
            return result as BooksResponse
        }
        ShelfRepositoryV2.mergeBooksStatus(localResponse, serverResponse)
        return localResponse
    }

}
