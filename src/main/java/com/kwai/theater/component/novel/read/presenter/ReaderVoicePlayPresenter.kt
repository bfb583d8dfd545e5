/*
 * On every page change, unless the reader is now on an ad page, asks the registered voice-book
 * delegate to resume playback with the tag "AD_MUTE". If no delegate is registered, nothing
 * happens.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.utils.isInAdPage

class ReaderVoicePlayPresenter : ReaderWrapperPresenter() {

    override fun onBind() {
        super.onBind()
        transRxActivity {
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) {
                if (!readView.isInAdPage()) {
                    ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
                        ?.tryResumePlay("AD_MUTE")
                }
            }
        }
    }
}
