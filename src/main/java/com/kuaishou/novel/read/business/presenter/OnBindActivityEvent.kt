/*
 * Turns activity lifecycle events into reader enter and leave events on the default EventBus.
 * Resume posts true and pause posts false; every other event, including null, is ignored.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.ReaderEnterLeaveEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import org.greenrobot.eventbus.EventBus

object OnBindActivityEvent : (ActivityEvent?) -> Unit {
    override fun invoke(event: ActivityEvent?) {
        when (event) {
            ActivityEvent.RESUME -> {
                EventBus.getDefault().post(ReaderEnterLeaveEvent(true))
            }
            ActivityEvent.PAUSE -> {
                EventBus.getDefault().post(ReaderEnterLeaveEvent(false))
            }
            else -> {}
        }
    }
}
