/*
 * Success callback for uploading local books to the server. It logs the success and posts a
 * BookSyncAfterLoginEvent on the default EventBus. The book ids and message it receives are not
 * used.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent
import com.kwai.theater.core.log.Logger
import org.greenrobot.eventbus.EventBus

object ShelfRepositoryV2SyncLocalDataClosure : Function2<List<Long>, String?, Unit> {

    override fun invoke(bookIds: List<Long>, message: String?) {
        if (PatchProxy.applyVoidTwoRefs(
                bookIds,
                message,
                this,
                ShelfRepositoryV2SyncLocalDataClosure::class.java,
                "1"
            )
        ) return
        Logger.d("ShelfRepositoryV2", "addBookToServer success")
        EventBus.getDefault().post(BookSyncAfterLoginEvent())
    }

}
