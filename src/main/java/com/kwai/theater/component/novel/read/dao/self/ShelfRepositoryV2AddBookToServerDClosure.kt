/*
 * Runs on a successful add-to-shelf server response. It posts a BookshelfAddEvent for the books,
 * and posts HistoryUpdateEvent type 1 and/or type 2 depending on two flags. It then passes bookIds
 * and the response toast to success.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent
import com.kuaishou.novel.read.business.model.AddBookShelfResponse
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference

class ShelfRepositoryV2AddBookToServerDClosure(
    private val books: List<Book>,
    private val hasReadBook: AtomicReference<Boolean?>,
    private val hasVoiceBook: AtomicReference<Boolean?>,
    private val success: (List<Long>, String?) -> Unit,
    private val bookIds: List<Long>
) : (AddBookShelfResponse) -> Unit {
    override fun invoke(response: AddBookShelfResponse) {
        // The history events share this copy, while the shelf event gets the original list.
        val bookshelfEvent = ArrayList<Book>()
        bookshelfEvent.addAll(books)
        EventBus.getDefault().post(BookshelfAddEvent(books))
        // A null flag counts as unset; only true posts the event.
        if (hasReadBook.get() == true) {
            EventBus.getDefault().post(HistoryUpdateEvent(1, bookshelfEvent))
        }
        if (hasVoiceBook.get() == true) {
            EventBus.getDefault().post(HistoryUpdateEvent(2, bookshelfEvent))
        }
        success.invoke(bookIds, response.toast)
    }

}
