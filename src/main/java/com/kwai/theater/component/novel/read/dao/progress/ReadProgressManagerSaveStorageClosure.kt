/*
 * Suspend success callback for a storage save: it posts a HistoryUpdateEvent holding just the
 * saved book, then logs the feed ids it was given.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

class ReadProgressManagerSaveStorageClosure(
    private val book: Book
) : suspend (List<Long>) -> Unit {
    override suspend fun invoke(feedIds: List<Long>) {
        EventBus.getDefault().post(HistoryUpdateEvent(1, arrayListOf(book)))
        Log.e("ReadProgressManager", "Save success: $feedIds")
    }
}
