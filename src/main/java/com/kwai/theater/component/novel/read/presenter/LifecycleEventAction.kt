/*
 * Turns an activity lifecycle event, which may be null, into a timer action and passes it to the
 * presenter's readTimer for execution.
 */
package com.kwai.theater.component.novel.read.presenter

import com.trello.rxlifecycle3.android.ActivityEvent

class LifecycleEventAction(
    private val presenter: ReaderTimerWidgetPresenter,
) : (ActivityEvent?) -> Unit {
    override fun invoke(event: ActivityEvent?) {
        presenter.readTimer(
            LifecycleEventReadTimerAction(
                event = event,
                presenter = presenter,
            ),
        )
    }
}
