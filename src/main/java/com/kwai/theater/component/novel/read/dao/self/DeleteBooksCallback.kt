/*
 * Receives a count, sets inBookshelf to false on every held book, then forwards the count to the
 * wrapped success callback.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

/**
 * 删除成功后更新书籍状态并通知回调
 */
class DeleteBooksCallback(
    private val books: List<Book>,
    private val success: (Int) -> Unit
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (PatchProxy.applyVoidOneRefs(integer, this, DeleteBooksCallback::class.java, "1")) return
        // 标记书籍已移出书架
        for (book in books) {
            book.inBookshelf = false
        }

        // 调用自己的回调函数
        success.invoke(integer!!)
    }
}
