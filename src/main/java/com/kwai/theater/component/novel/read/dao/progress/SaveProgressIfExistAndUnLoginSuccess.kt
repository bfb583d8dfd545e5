/*
 * Success callback for saveProgressIfExistAndUnLogin. It takes the book read from the database,
 * copies onto it the four progress fields of the book given at construction, and passes the result
 * to ReadProgressManager.saveStorage.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

class SaveProgressIfExistAndUnLoginSuccess(
    private val savedBook: Book
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        if (PatchProxy.applyVoidOneRefs(book, this, SaveProgressIfExistAndUnLoginSuccess::class.java, "1")) {
            return
        }
        Log.d("ReadProgressManager", "saveProgressIfExistAndUnLogin getBookFromDatabase success")
        // Copy the reading progress onto the book loaded from the database
        book.lastReadChapterId = savedBook.lastReadChapterId
        book.lastReadChapterName = savedBook.lastReadChapterName
        book.lastReadChapterPercent = savedBook.lastReadChapterPercent
        book.unreadChapterCnt = savedBook.unreadChapterCnt
        // Saving the database copy keeps its other stored fields while carrying the newer
        // progress.
        ReadProgressManager.saveStorage(book)
    }
}
