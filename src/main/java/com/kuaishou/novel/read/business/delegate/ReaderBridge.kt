/*
 * Declares a reader bridge interface in which every member has a default body, so an implementer
 * overrides only what it needs and inherits no-op, null or placeholder results for the rest. The
 * defaults depend on each other only once: showToast asks getApplicationContext for a context,
 * which is null by default, so the default toast shows nothing.
 */
package com.kuaishou.novel.read.business.delegate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.ShowRecommendBookDialogEvent
import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords
import com.kuaishou.novel.reader_core.pendant.IVoiceReaderPendant
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import io.reactivex.Observable

interface ReaderBridge {
    /**
     * Returns false unless overridden, whatever the book or source.
     */
    fun openReadV2(context: Context, bookId: String, source: String?, fromShelf: Boolean = false): Boolean = false

    fun openMoreSettingPage(context: Context) {}

    fun notifyBookStatus(event: ReaderBookStatusChangeEvent) {}

    fun notifyShowRecommendDialog(event: ShowRecommendBookDialogEvent) {}

    fun getJoinBookShelfChapterSize(): Int = 3

    /**
     * By default emits one freshly built Book, ignoring bookId.
     */
    fun getLocalBookDetail(bookId: String): Observable<Book> {
        return Observable.just(Book())
    }

    fun showBubble(activity: BaseKSFragmentActivity, anchorView: View, text: String) {}

    fun createVoicePendantView(activity: BaseKSFragmentActivity): IVoiceReaderPendant {
        return object : IVoiceReaderPendant {}
    }

    fun taskEvent(action: String, map: Bundle? = null) {}

    fun showToast(msg: String) {
        // Without an override of getApplicationContext this returns here, so no toast appears.
        if (getApplicationContext() == null) return
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun getApplicationContext(): Context? {
        return null
    }

    fun getKwaiErrorCode(error: Throwable): Int? = null

    /**
     * Unlike getKwaiErrorCode, this default returns a new non-null instance.
     */
    fun getBookCacheReadProgressRecords(): BookCacheReadProgressRecords? {
        return BookCacheReadProgressRecords()
    }

    companion object {
        /**
         * Overrides nothing, so every call on EMPTY gets the defaults above.
         */
        val EMPTY = object : ReaderBridge {}
    }
}
