/*
 * Wraps a Boolean pause flag in a PauseChangeReadTimerAction and passes it to the presenter's
 * readTimer for execution.
 */
package com.kwai.theater.component.novel.read.presenter

class PauseChangeAction(
    private val presenter: ReaderTimerWidgetPresenter,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        presenter.readTimer(
            PauseChangeReadTimerAction(
                flag,
                presenter,
            ),
        )
    }
}
