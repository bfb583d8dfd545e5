/*
 * Shows a throwable's message as a toast through the reader's app delegate, for any caller that
 * takes a (Throwable) -> Unit handler.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kwai.robust.PatchProxy

object CoinAdFinishErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (PatchProxy.applyVoidOneRefs(it, this, CoinAdFinishErrorHandler::class.java, "1")) {
            return
        }
        // A null or blank message shows nothing, and if no OnAppDelegate is registered the safe
        // call skips the toast.
        if (!it.message.isNullOrBlank()) {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(it.message!!)
        }
    }
}
