/*
 * Merges fetched read progress into the shelf books and marks each book as on the shelf. It then
 * saves the whole list through ShelfRepositoryV2.addBooks.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse

class ShelfRepositoryV2AddBooksWithMergeHistoryClosure(private val shelfBooks: List<Book>) : (BooksResponse) -> Unit {
    override fun invoke(it: BooksResponse) {
        val newBooks: List<Book> = it.books
        for (book in shelfBooks) {
            //当前书籍在书架
            book.inBookshelf = true
            // Books are matched by id and voice type, and a book without a match keeps its own
            // progress fields.
            val newBook: Book? = ShelfRepositoryV2.findBookFromList(newBooks, book.id, book.isVoiceType)
            if (newBook != null) {
                book.lastReadChapterId = newBook.lastReadChapterId
                book.lastReadChapterName = newBook.lastReadChapterName
                book.lastReadChapterPercent = newBook.lastReadChapterPercent
                book.lastReadTime = newBook.lastReadTime
                book.unreadChapterCnt = newBook.unreadChapterCnt
            }
        }
        // This runs once after the loop, so every shelf book is passed on, whether it was matched
        // or not.
        ShelfRepositoryV2.addBooks(shelfBooks, true)
    }

}
