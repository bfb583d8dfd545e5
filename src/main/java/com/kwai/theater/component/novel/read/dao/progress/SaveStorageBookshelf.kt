/*
 * Int callback that posts a BookshelfUpdateEvent with argument 1 on the default EventBus,
 * notifying every bookshelf subscriber.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import org.greenrobot.eventbus.EventBus

object SaveStorageBookshelf : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (PatchProxy.applyVoidInt(SaveStorageBookshelf::class.java, "1", this, value)) {
            return
        }
        EventBus.getDefault().post(BookshelfUpdateEvent(1))
    }
}
