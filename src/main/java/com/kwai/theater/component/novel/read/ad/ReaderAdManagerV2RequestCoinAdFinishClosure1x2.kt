/*
 * Shows a Throwable's message as a toast through the app's OnAppDelegate.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kwai.robust.PatchProxy

object ReaderAdManagerV2RequestCoinAdFinishClosure1x2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReaderAdManagerV2RequestCoinAdFinishClosure1x2::class.java, "1")) {
            return
        }
        // Null, empty or whitespace-only messages show nothing, and a missing OnAppDelegate also
        // skips the toast.
        e.message?.takeIf { it.isNotBlank() }?.let {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(e.message!!)
        }
    }
}
