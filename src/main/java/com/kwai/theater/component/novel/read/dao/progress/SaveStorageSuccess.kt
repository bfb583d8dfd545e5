/*
 * Suspending success handler for a storage save that posts a HistoryUpdateEvent with a one-element
 * list holding the book, then logs the id list.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.velbeno.utility.Log
import org.greenrobot.eventbus.EventBus

suspend fun saveStorageSuccess(list: List<Long>, book: Book) {
    val books = mutableListOf(book)
    EventBus.getDefault().post(HistoryUpdateEvent(1, books))
    Log.e("ReadProgressManager", "Save success: $list")
}
