/*
 * Combines a server BooksResponse with the local one captured at construction by passing both to
 * BookDownloadRepository.mergeBooksStatus, then returns the local instance rather than the server
 * one.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class BookDownloadRepositoryGetLocalBooksClosure2x2(val localResponse: BooksResponse) : (BooksResponse) -> BooksResponse {
    override fun invoke(serverResponse: BooksResponse): BooksResponse {
       val result = PatchProxy.applyOneRefs(serverResponse, this, BookDownloadRepositoryGetLocalBooksClosure2x2::class.java, "1")
       // The PatchProxyResult class is the marker for no patch result; any other value is cast and
       // returned in place of the merge.
       if (result != PatchProxyResult::class.java) {
           return result as BooksResponse
       }
        BookDownloadRepository.mergeBooksStatus(localResponse, serverResponse)
        return localResponse
    }
}
