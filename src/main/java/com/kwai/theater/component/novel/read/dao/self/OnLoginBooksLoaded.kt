/*
 * Hands the loaded books to ShelfRepositoryV2.syncLocalData. It makes no call when the response
 * list is empty, so an empty result does not sync.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy

/**
 * 登录成功后拉取到书架数据时同步到本地
 */
object OnLoginBooksLoaded : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, OnLoginBooksLoaded::class.java, "1")) return
        if (!response.books.isEmpty()) {
            ShelfRepositoryV2.syncLocalData(response.books)
        }
    }
}
