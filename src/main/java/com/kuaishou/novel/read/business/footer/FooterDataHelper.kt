/*
 * Caches the related-books response for one book at a time and posts a FooterDataEvent when it
 * arrives. requestFooterRelated resets the cache when the id changes and starts at most one
 * request, while onCleared clears everything only for the book currently held.
 */
package com.kuaishou.novel.read.business.footer

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BookRelateResponse
import com.kuaishou.novel.read.network.ReaderNetworkDelegate
import com.kwai.robust.PatchProxy
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

object FooterDataHelper {
    var bookId: String? = null
    /**
     * Kept so that clear() can cancel a request that is still running.
     */
    private var relateDispose: Disposable? = null

    var bookRelated: BookRelateResponse? = null

    private fun clear() {
        if (PatchProxy.applyVoid(this,
                FooterDataHelper::class.java, "3")) return
        relateDispose?.dispose()
        relateDispose = null
        bookRelated = null
        bookId = null
    }

    fun onCleared(id: String) {
        if (PatchProxy.applyVoidOneRefs(id, this,
                FooterDataHelper::class.java, "2")) return
        if (id == this.bookId) clear()
    }

    fun requestFooterRelated(id: String) {
        if (PatchProxy.applyVoidOneRefs(id, this,
                FooterDataHelper::class.java, "1")) return
        // Switching books drops the old response and cancels its request before the checks below
        // run.
        if (id != this.bookId) clear()
        if (bookRelated != null) return
        // a request for this book is still running
        if (relateDispose?.isDisposed == false) return

        this.bookId = id

        // The id must parse as a Long. Errors are only printed, which leaves bookRelated null so a
        // later call tries again.
        ReaderConfig.getDelegate(ReaderNetworkDelegate::class.java)?.getBookRelated(id.toLong())
            ?.subscribe({
                bookRelated = it
                EventBus.getDefault().post(FooterDataEvent())
            }, {
                it.printStackTrace()
            })?.let { relateDispose = it }
    }
}
