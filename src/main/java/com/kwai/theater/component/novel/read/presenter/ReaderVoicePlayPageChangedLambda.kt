/*
 * When invoked and the reader is not on an ad page, asks the voice book delegate, if one is
 * registered, to resume playback with the reason AD_MUTE.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.utils.isInAdPage

class ReaderVoicePlayPageChangedLambda(
    private val presenter: ReaderVoicePlayPresenter,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (!presenter.readView.isInAdPage()) {
            ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)?.tryResumePlay("AD_MUTE")
        }
    }
}
