/*
 * Exposes the presenter's tryStartWidget as a Boolean callback and passes the flag through
 * unchanged.
 */
package com.kwai.theater.component.novel.read.presenter

class TryStartWidgetReference(
    private val presenter: ReaderTimerWidgetPresenter,
) : (Boolean) -> Unit {
    override fun invoke(Boolean: Boolean) {
        presenter.tryStartWidget(Boolean)
    }
}
