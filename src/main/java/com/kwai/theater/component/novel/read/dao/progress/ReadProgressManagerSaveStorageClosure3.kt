/*
 * Stateless callback that posts BookshelfUpdateEvent(1) to EventBus subscribers; the Int it
 * receives is passed only to PatchProxy and never changes the posted event.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import org.greenrobot.eventbus.EventBus

object ReadProgressManagerSaveStorageClosure3 : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (PatchProxy.applyVoidInt(
                ReadProgressManagerSaveStorageClosure3::class.java,
                "1",
                this,
                value
            )
        ) {
            return
        }
        EventBus.getDefault().post(BookshelfUpdateEvent(1))
    }
}
