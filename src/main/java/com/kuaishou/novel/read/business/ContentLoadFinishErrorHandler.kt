/*
 * Reports a chapter-content load failure: logs the throwable as an error, then toasts its stack
 * trace through ReaderConfig's OnAppDelegate.
 */
package com.kuaishou.novel.read.business

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.utils.ThrowableExtensionsKt
import kotlinx.coroutines.CoroutineScope

class ContentLoadFinishErrorHandler {
    suspend fun CoroutineScope.handle(e: Throwable) {
        LogUtils.e(javaClass.simpleName, "ChapterProvider ERROR", e)
        // With no OnAppDelegate registered, only the log is written.
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("ChapterProvider ERROR:\n${ThrowableExtensionsKt.getStackTraceStr(e)}")
    }
}
