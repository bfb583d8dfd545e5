/*
 * Handles a BooksResponse: a non-empty book list goes to ShelfRepositoryV2.syncLocalData, and an
 * empty one leaves local data untouched.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse

object ShelfRepositoryV2OnLoginSuccessDisposableClosure1x1 : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        if (!response.books.isEmpty()) {
            ShelfRepositoryV2.syncLocalData(response.books)
        }
    }

}
