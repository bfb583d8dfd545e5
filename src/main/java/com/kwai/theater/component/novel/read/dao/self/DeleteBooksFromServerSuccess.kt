/*
 * Runs after books are deleted on the server: it posts deletion events on EventBus and then
 * reports how many entries were removed. The BooleanRef flags are read when invoke runs, not at
 * construction, so their values at callback time decide which history events go out. The reported
 * count is the size of the server request list plus the size of the local book list.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.kwai.theater.component.model.request.novel.BookRequestInfo

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

/**
 * 从服务器删除书籍成功后的处理
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal class DeleteBooksFromServerSuccess(books1: List<Book>, hasBook: Ref.BooleanRef, hasVoice: Ref.BooleanRef, success: (Int) -> Unit, serverBooks: List<BookRequestInfo>, localBooks: List<Book>) : (JsonObject?) -> Unit {
    private val books: List<Book> = books1
    private val hasReadBook: Ref.BooleanRef = hasBook
    private val hasVoiceBook: Ref.BooleanRef = hasVoice
    private val success: (Int) -> Unit
    private val bookRequestInfos: List<BookRequestInfo> = serverBooks
    private val bookLocalInfos: List<Book> = localBooks

    init {
        this.success = success
    }

    override fun invoke(result: JsonObject?) {
        if(PatchProxy.applyVoidOneRefs(result, this, DeleteBooksFromServerSuccess::class.java, "1"))
        {
            return
        }
        // The history events get this separate mutable copy, while the shelf event gets the
        // original list.
        val deleteBooks: MutableList<Book> = ArrayList<Book>()
        deleteBooks.addAll(books)
        // 通知书架页已删除的书籍
        EventBus.getDefault().post(BookshelfDeleteEvent(books))
        if (hasReadBook.element) {
            // 通知阅读历史更新
            EventBus.getDefault().post(HistoryUpdateEvent(1, deleteBooks))
        }
        if (hasVoiceBook.element) {
            // 通知听书历史更新
            EventBus.getDefault().post(HistoryUpdateEvent(2, deleteBooks))
        }
        // For example, 3 server entries and 2 local books report 5; the size of books itself is
        // not used.
        success.invoke(bookRequestInfos.size + bookLocalInfos.size)
    }
}
