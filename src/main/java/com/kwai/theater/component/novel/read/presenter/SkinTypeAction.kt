/*
 * Forwards a skin type change to the presenter's readTimer as a SkinTypeReadTimerAction so the
 * delegate can restyle itself.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType

class SkinTypeAction(
    private val presenter: ReaderTimerWidgetPresenter,
) : (SkinType) -> Unit {
    override fun invoke(type: SkinType) {
        presenter.readTimer(
            SkinTypeReadTimerAction(type),
        )
    }
}
