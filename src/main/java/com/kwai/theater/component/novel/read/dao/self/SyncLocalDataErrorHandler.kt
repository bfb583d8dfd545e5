/*
 * Logs a sync failure at debug level under the ShelfRepositoryV2 tag and then swallows it.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.kwai.theater.core.log.Logger

/**
 * 同步本地数据失败后的处理
 *
 * @see ShelfRepositoryV2.syncLocalData
 */
internal object SyncLocalDataErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        if(PatchProxy.applyVoidOneRefs(throwable, this, SyncLocalDataErrorHandler::class.java, "1"))
        {
            return
        }
        // The log text names addBookToServer, so search for that string when tracing sync
        // failures.
        Logger.d("ShelfRepositoryV2", "addBookToServer error: $throwable")
    }
}
