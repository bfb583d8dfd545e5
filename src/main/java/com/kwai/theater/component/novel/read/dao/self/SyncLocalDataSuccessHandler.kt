/*
 * Success callback for a local-data sync that logs the outcome and then posts
 * BookSyncAfterLoginEvent on EventBus.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent
import com.kwai.theater.core.log.Logger

import org.greenrobot.eventbus.EventBus

/**
 * 同步本地数据成功后的操作
 *
 * @see ShelfRepositoryV2.syncLocalData
 */
internal object SyncLocalDataSuccessHandler : (List<Long>, String?) -> Unit {
    override fun invoke(bookIds: List<Long>, json: String?) {
        if(PatchProxy.applyVoidTwoRefs(bookIds, json, this, SyncLocalDataSuccessHandler::class.java, "1"))
        {
            return
        }
        // Both bookIds and json are ignored, and the event is created with no arguments, so
        // subscribers receive no details about the synced books.
        Logger.d("ShelfRepositoryV2", "addBookToServer success")
        // 同步完之后通知书架刷新数据
        EventBus.getDefault().post(BookSyncAfterLoginEvent())
    }
}
