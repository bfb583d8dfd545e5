/*
 * Success handler for a server-side book deletion. It posts a BookshelfDeleteEvent on the default
 * EventBus and posts history update events when the shared flags mark read or voice books. It then
 * reports the combined deleted count to the success callback. The flags are Ref.BooleanRef cells,
 * so their values are read when the handler runs.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class ShelfRepositoryV2DeleteBooksFromServerDClosure2(
    val books: List<Book>,
    val hasReadBook: Ref.BooleanRef,
    val hasVoiceBook: Ref.BooleanRef,
    val success: Function1<Int, Unit>,
    val bookRequestInfos: List<BookRequestInfo>,
    val bookLocalInfos: List<Book>
) : Function1<JsonObject?, Unit> {

    override fun invoke(response: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(
                response,
                this,
                ShelfRepositoryV2DeleteBooksFromServerDClosure2::class.java,
                "1"
            )
        ) return
        // The history events get their own list copy rather than the list given to
        // BookshelfDeleteEvent.
        val updateBooks = mutableListOf<Book>()
        updateBooks.addAll(books)
        EventBus.getDefault().post(BookshelfDeleteEvent(books))
        if (hasReadBook.element) {
            EventBus.getDefault().post(HistoryUpdateEvent(1, updateBooks))
        }
        if (hasVoiceBook.element) {
            EventBus.getDefault().post(HistoryUpdateEvent(2, updateBooks))
        }
        // Counts server and local entries together: for example, 3 request infos and 2 local books
        // report 5. The response JSON is not read.
        success.invoke(bookRequestInfos.size + bookLocalInfos.size)
    }

}
