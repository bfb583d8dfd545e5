/*
 * On a JSON response, posts a HistoryUpdateEvent to the default EventBus, built with the value 1
 * and a copy of the books given at construction.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import org.greenrobot.eventbus.EventBus

class HistoryRepositoryV2SyncLocalDataClosure(private val books: List<Book>) :
    (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        // The books are copied into a new ArrayList, so the event carries its own list instance.
        val bookList: ArrayList<Book> = ArrayList<Book>()
        bookList.addAll(books)
        EventBus.getDefault().post(HistoryUpdateEvent(1, bookList))
    }
}
