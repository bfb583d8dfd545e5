package com.kwai.theater.component.novel.read.dao.progress

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

/**
 * Success handler for uploading one book. It clears this book's pending record only.
 */
class ReadProgressManagerUploadServerDisposableClosure(private val book: Book) : (JsonObject?) -> Unit {
    override fun invoke(result: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(
                result,
                this,
                ReadProgressManagerUploadServerDisposableClosure::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "Upload success: $result")
        // Only this book's pending upload is dropped; the repository is emptied only when nothing
        // else is still waiting to be sent.
        ReadProgressManager.needUploadBooks.remove(book.id)
        if (ReadProgressManager.needUploadBooks.isEmpty()) {
            ReadProgressRepository.deleteAllProgress()
        }
        EventBus.getDefault().post(HistoryUpdateEvent(1, arrayListOf(book)))
        // The bookshelf refresh is posted only for books on the shelf. The history event is always
        // posted.
        if (book.inBookshelf) {
            EventBus.getDefault().post(BookshelfUpdateEvent(1))
        }
    }
}
