/*
 * When a history sync reply arrives, posts a HistoryUpdateEvent with the synced books on the
 * default EventBus, whatever the reply contains.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.model.event.HistoryUpdateEvent

import org.greenrobot.eventbus.EventBus

class HistorySyncSuccess(
    private val books: List<Book>,
) : (JsonObject?) -> Unit {
    override fun invoke(it: JsonObject?) {
        // The event gets a fresh copy, so subscribers never hold the list given to the
        // constructor.
        val updateBooks = ArrayList<Book>()
        updateBooks.addAll(books)
        EventBus.getDefault().post(HistoryUpdateEvent(1, updateBooks))
    }
}
