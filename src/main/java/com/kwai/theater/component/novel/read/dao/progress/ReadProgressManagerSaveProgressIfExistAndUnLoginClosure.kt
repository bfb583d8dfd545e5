/*
 * A (Book) -> Unit callback that holds a progress snapshot from construction and, on each invoke,
 * writes it onto the received book before handing that book to ReadProgressManager.saveStorage.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

/**
 * Copies the reading progress of [progressBook] onto the book loaded from the database and stores it.
 */
class ReadProgressManagerSaveProgressIfExistAndUnLoginClosure(
    private val progressBook: Book
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        // A true result from PatchProxy skips both the copy and the save.
        if (PatchProxy.applyVoidOneRefs(
                book,
                this,
                ReadProgressManagerSaveProgressIfExistAndUnLoginClosure::class.java,
                "1"
            )
        ) {
            return
        }
        Log.d("ReadProgressManager", "saveProgressIfExistAndUnLogin getBookFromDatabase success")
        // Only these four progress fields are overwritten; every other field keeps the value it
        // was loaded with.
        book.lastReadChapterId = progressBook.lastReadChapterId
        book.lastReadChapterName = progressBook.lastReadChapterName
        book.lastReadChapterPercent = progressBook.lastReadChapterPercent
        book.unreadChapterCnt = progressBook.unreadChapterCnt
        ReadProgressManager.saveStorage(book)
    }
}
