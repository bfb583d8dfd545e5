/*
 * Maps activity lifecycle events to reader enter and leave broadcasts on the default EventBus:
 * resume posts an enter event and pause posts a leave event.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.ReaderEnterLeaveEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import org.greenrobot.eventbus.EventBus

internal object ReaderCorePresenterOnBindClosure1x3 :
    (ActivityEvent?) -> Unit {
    override fun invoke(event: ActivityEvent?) {
        // A null event and every other lifecycle event post nothing.
        when (event) {
            ActivityEvent.RESUME -> {
                EventBus.getDefault().post(ReaderEnterLeaveEvent(true))
            }
            ActivityEvent.PAUSE -> {
                EventBus.getDefault().post(ReaderEnterLeaveEvent(false))
            }
            else -> {
            }
        }
    }
}
