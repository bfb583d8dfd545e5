/*
 * Takes a server book list, marks every given shelf book as in the bookshelf, and copies reading
 * progress from the entry found by id and voice type. It then writes all shelf books to the
 * database through ShelfRepositoryV2.addBooks with true.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy

/**
 * 用于合并历史记录
 *
 * @param shelfBooks 需要添加到书架的书籍
 */
class MergeHistoryHandler(private val shelfBooks: List<Book>) :
    (BooksResponse) -> Unit {

    override fun invoke(response: BooksResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, MergeHistoryHandler::class.java, "1")) return
        val books = response.books
        for (book in shelfBooks) {
            // 将书籍添加到书架，并合并阅读记录
            book.inBookshelf = true
            // 查找匹配的历史书籍
            val matchedBook = ShelfRepositoryV2.findBookFromList(books, book.id, book.isVoiceType())
            // A shelf book with no match keeps its own progress fields, but is still flagged and
            // written.
            if (matchedBook != null) {
                book.lastReadChapterId = matchedBook.lastReadChapterId
                book.lastReadChapterName = matchedBook.lastReadChapterName
                book.lastReadChapterPercent = matchedBook.lastReadChapterPercent
                book.lastReadTime = matchedBook.lastReadTime
                book.unreadChapterCnt = matchedBook.unreadChapterCnt
            }
        }

        // 写入书籍数据库
        ShelfRepositoryV2.addBooks(shelfBooks, true)
    }
}
