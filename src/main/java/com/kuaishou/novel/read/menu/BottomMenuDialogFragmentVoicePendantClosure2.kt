/*
 * Wraps a fragment activity as a no-argument function that yields a voice reader pendant, built by
 * the reader bridge for that activity unless the patch proxy returns its own result first.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.reader_core.pendant.IVoiceReaderPendant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class BottomMenuDialogFragmentVoicePendantClosure2(
    private val fragmentActivity: BaseKSFragmentActivity
) : () -> IVoiceReaderPendant {

    override fun invoke(): IVoiceReaderPendant {
        val result = PatchProxy.apply(this, BottomMenuDialogFragmentVoicePendantClosure2::class.java, "1")
        // Any value other than the PatchProxyResult class marker is a patched return value and
        // replaces the bridge call.
        if (result != PatchProxyResult::class.java) {
            return result as IVoiceReaderPendant
        }

        return ReaderDelegateManager.readerBridge.createVoicePendantView(fragmentActivity)
    }
}
