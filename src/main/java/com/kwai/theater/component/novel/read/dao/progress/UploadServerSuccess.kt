package com.kwai.theater.component.novel.read.dao.progress

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

/**
 * Posts history and bookshelf events for savedBook after a successful single-book upload.
 */
class UploadServerSuccess(
    private val savedBook: Book
) : (JsonObject?) -> Unit {
    override fun invoke(response: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(response, this, UploadServerSuccess::class.java, "1")) {
            return
        }
        Log.e("ReadProgressManager", "Upload success: $response")
        // Only this book's pending upload is dropped once the server has its progress; stored
        // progress is cleared only when nothing else is still waiting to be sent.
        ReadProgressManager.needUploadBooks.remove(savedBook.id)
        if (ReadProgressManager.needUploadBooks.isEmpty()) {
            ReadProgressRepository.deleteAllProgress()
        }

        val list = mutableListOf(savedBook)
        EventBus.getDefault().post(HistoryUpdateEvent(1, list))
        // The bookshelf refreshes only when the book is on it; history always refreshes.
        if (savedBook.inBookshelf) {
            EventBus.getDefault().post(BookshelfUpdateEvent(1))
        }
    }
}
