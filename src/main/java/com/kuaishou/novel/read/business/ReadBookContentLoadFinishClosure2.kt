/*
 * Reports a chapter-loading failure caught in a coroutine: it logs the error under the scope's
 * class name, then shows the full stack trace as a toast.
 */
package com.kuaishou.novel.read.business

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.utils.ThrowableExtensionsKt
import kotlinx.coroutines.CoroutineScope as q0_2

class ReadBookContentLoadFinishClosure2 : suspend (q0_2, Throwable) -> Unit {
    override suspend fun invoke(report: q0_2, e: Throwable) {
        LogUtils.e(report.javaClass.simpleName, "ChapterProvider ERROR", e)
        // No toast appears when getDelegate returns null.
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("ChapterProvider ERROR:\n${ThrowableExtensionsKt.getStackTraceStr(e)}")
    }
}
