/*
 * Implements the reader's ad manager delegate: banner requests always get null, and the current
 * book id is kept in a plain field that callers set and read back.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

class AdManagerDelegateImpl : AdManagerDelegate {

    companion object {
        private const val TAG = "AdDeleteImpl"
    }

    // No banner ad is provided; the receiver is always told there is none.
    override fun requestBannerAd(
        positionId: Int, count: Int,
        onReceiver: (ReaderAdPondInfo?) -> Unit
    ) {
        onReceiver(null)
    }

    /**
     * Scope on its own single-thread executor named ad_manager, so coroutines launched here run
     * one at a time.
     */
    private val mInnerScope =
        CoroutineScope(Executors.newSingleThreadExecutor { r ->
            Thread(
                r,
                "ad_manager"
            )
        }.asCoroutineDispatcher())
    /**
     * Null until setBookId is called, and null can also be set again explicitly.
     */
    private var bookId: String? = null

    override fun getBookId(): String? = bookId

    override fun setBookId(bookId: String?) {
        this.bookId = bookId
    }
}
