/*
 * Failure handler for a single-book upload: it keeps the book's progress in
 * ReadProgressRepository, then posts the same events the success handler posts, so history and
 * bookshelf subscribers are notified either way.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

class ReadProgressManagerUploadServerDisposableClosure2(private val book: Book) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(
                e, this, ReadProgressManagerUploadServerDisposableClosure2::class.java, "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "Upload fail: $e")
        val list = arrayListOf(book)
        // Keep the progress locally so it can be uploaded later
        ReadProgressRepository.saveProgress(book)
        EventBus.getDefault().post(HistoryUpdateEvent(1, list))
        // BookshelfUpdateEvent goes out only for books marked inBookshelf, while
        // HistoryUpdateEvent is posted on every failure.
        if (book.inBookshelf) {
            EventBus.getDefault().post(BookshelfUpdateEvent(1))
        }
    }
}
