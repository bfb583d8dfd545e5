/*
 * Fallback for when fetching book details fails. The error is ignored and the download starts
 * anyway, with 0 as the last-updated chapter id because no detail is known.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

class StartDownloadFailureCallback(
    private val book: Book,
    private val token: String,
    private val pageName: String,
    private val logElementParam: String?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable): Unit {
        if (PatchProxy.applyVoidOneRefs(it, this, StartDownloadFailureCallback::class.java, "1")) return
        BookDownloadManager.download(book, token, 0L, pageName, logElementParam)
    }
}
