/*
 * Starts the download once book details arrive, passing the latest updated chapter id from the
 * response. A null response or null book falls back to 0, the same value the failure path uses.
 * For example, a response whose book reports chapter 512 starts the download with 512.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kwai.robust.PatchProxy

class StartDownloadSuccessCallback(
    private val book: Book,
    private val token: String,
    private val pageName: String,
    private val logElementParam: String?
) : (BookDetailResponse?) -> Unit {
    override fun invoke(bookDetailResponse: BookDetailResponse?): Unit {
        if (PatchProxy.applyVoidOneRefs(bookDetailResponse, this, StartDownloadSuccessCallback::class.java, "1")) return
        BookDownloadManager.download(
            book,
            token,
            (bookDetailResponse?.book?.lastUpdateChapterId ?: 0L),
            pageName,
            logElementParam
        )
    }
}
