/*
 * Keeps the local BooksResponse and, given a server response, has
 * ShelfRepositoryV2.mergeBooksStatus combine the two, then returns the local object.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 将服务器返回的书架状态合并到本地书籍
 *
 * @see ShelfRepositoryV2.getLocalBooks
 */
internal class GetLocalBooksMerger(localResponse: BooksResponse) : (BooksResponse) -> BooksResponse {
    private val localResponse: BooksResponse

    init {
        this.localResponse = localResponse
    }

    override fun invoke(serverResponse: BooksResponse): BooksResponse {
        val result = PatchProxy.applyOneRefs(serverResponse, this, GetLocalBooksMerger::class.java, "1")
        if(result != PatchProxyResult::class.java)
        {
            return result as BooksResponse
        }
        ShelfRepositoryV2.mergeBooksStatus(localResponse, serverResponse)
        // The server response is dropped here; its status survives only if mergeBooksStatus copied
        // it into localResponse.
        return localResponse
    }
}
