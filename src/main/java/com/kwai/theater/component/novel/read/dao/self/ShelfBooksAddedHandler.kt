/*
 * On an add response, posts a BookshelfAddEvent for the books. It then posts a HistoryUpdateEvent
 * with 1, 2 or both, depending on two shared flags. Finally it passes the id list and the response
 * toast to the success callback.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent
import com.kuaishou.novel.read.business.model.AddBookShelfResponse
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.HistoryUpdateEvent

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

/**
 * 处理服务器返回的成功响应，发布事件并调用回调
 */
class ShelfBooksAddedHandler(
    private val books: List<Book>,
    private val hasReadBook: Ref.BooleanRef,
    private val hasVoiceBook: Ref.BooleanRef,
    private val success: (List<Long>, String?) -> Unit,
    private val bookIds: List<Long>
) : (AddBookShelfResponse) -> Unit {
    override fun invoke(response: AddBookShelfResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, ShelfBooksAddedHandler::class.java, "1")) return
        // History events carry this separate copy of the books, not the same list instance posted
        // in BookshelfAddEvent.
        val list: MutableList<Book> = ArrayList()
        list.addAll(books)

        // 发布书架添加事件
        EventBus.getDefault().post(BookshelfAddEvent(books))

        // 发布历史更新事件
        if (hasReadBook.element) {
            // The flags are read at invoke time, so values the caller sets after construction
            // decide which events go out.
            EventBus.getDefault().post(HistoryUpdateEvent(1, list))
        }
        // This check is independent of the first, so both flags true posts two history events
        // sharing one copied list.
        if (hasVoiceBook.element) {
            EventBus.getDefault().post(HistoryUpdateEvent(2, list))
        }

        // 调用成功回调
        success.invoke(bookIds, response.toast)
    }
}
