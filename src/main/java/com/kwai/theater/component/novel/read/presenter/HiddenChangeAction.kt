/*
 * Wraps a Boolean hidden-state change in a timer action and hands it to the presenter's readTimer,
 * which runs it against its delegate.
 */
package com.kwai.theater.component.novel.read.presenter

class HiddenChangeAction(
    private val presenter: ReaderTimerWidgetPresenter,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        presenter.readTimer(
            HiddenChangeReadTimerAction(flag, presenter),
        )
    }
}
