/*
 * Failure callback for uploading one book's progress. It logs the possibly null throwable, stores
 * the book through ReadProgressRepository, and posts update events.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

class UploadServerFailure(
    private val savedBook: Book
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(e, this, UploadServerFailure::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "Upload fail: $e")

        val list = mutableListOf(savedBook)
        // Keep the progress locally so it can be uploaded later
        ReadProgressRepository.saveProgress(savedBook)
        // History listeners get the book even though the upload failed, because its progress is
        // now stored locally.
        EventBus.getDefault().post(HistoryUpdateEvent(1, list))
        // Bookshelf listeners are told only for a book already in the bookshelf.
        if (savedBook.inBookshelf) {
            EventBus.getDefault().post(BookshelfUpdateEvent(1))
        }
    }
}
