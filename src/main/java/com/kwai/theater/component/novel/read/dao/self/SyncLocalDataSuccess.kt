package com.kwai.theater.component.novel.read.dao.self

import com.kwai.theater.component.model.event.ShelfRefreshEvent
import com.kwai.theater.core.log.TheaterLogger
import org.greenrobot.eventbus.EventBus

/**
 * Success callback matching the addBooks signature: it ignores the ids and data, logs success and
 * posts a ShelfRefreshEvent on the default EventBus.
 */
object SyncLocalDataSuccess : (books: List<Long>, data: String?) -> Unit {
    override fun invoke(p1: List<Long>, p2: String?) {
        TheaterLogger.logMessage("ShelfRepositoryV2", "addBookToServer success")
        EventBus.getDefault().post(ShelfRefreshEvent())
    }
}
