/*
 * Builds a new BooksResponse that holds only the books from the given response that
 * BookCacheDelegate reports as cached, unless a PatchProxy result is returned instead.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 过滤掉缓存列表中没有的
 */
object LocalBooksFilter : (BooksResponse) -> BooksResponse {
    override fun invoke(localBooks: BooksResponse): BooksResponse {
        val result = PatchProxy.applyOneRefs(localBooks, this, LocalBooksFilter::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as BooksResponse
        }
        // Only the books list is carried over, so every other field keeps the defaults of a new
        // BooksResponse.
        val newBooks = BooksResponse()
        // When no delegate is registered, the elvis turns null into false and every book is
        // dropped; given three books with two cached, two are kept.
        newBooks.books.addAll(
            localBooks.books.filter {
                (ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.hasBookCache(it.id)
                    ?: false)
            }
        )
        return newBooks
    }
}
