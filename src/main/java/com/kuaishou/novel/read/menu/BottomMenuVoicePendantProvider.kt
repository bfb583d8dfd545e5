/*
 * Supplies the bottom menu's voice pendant as a no-argument function; each call asks the reader
 * bridge to build one for the activity passed in.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.reader_core.pendant.IVoiceReaderPendant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class BottomMenuVoicePendantProvider(
    private val fragmentActivity: BaseKSFragmentActivity
) : () -> IVoiceReaderPendant {
    override fun invoke(): IVoiceReaderPendant {
        val result = PatchProxy.apply(this, BottomMenuVoicePendantProvider::class.java, "1")
        // A result other than the PatchProxyResult class marker replaces the normal body.
        if (result != PatchProxyResult::class.java) {
            return result as IVoiceReaderPendant
        }
        return ReaderDelegateManager.readerBridge.createVoicePendantView(
            fragmentActivity
        )
    }
}
