/*
 * Sends auto-read events through the reader bridge. exitAutoRead posts one task event with the
 * gear and the animation label. startAutoReadTimer, while auto-reading and given a book, creates a
 * one-second interval once. Each tick counts a second, and every 30 ticks it calls
 * reportAutoReadDuration and resets the count. stopAutoReadTimer disposes the interval, reports
 * the remainder and resets. The counter is only touched inside synchronized(this), because
 * RxJava's interval ticks on a scheduler thread, not the caller's thread.
 */
package com.kuaishou.novel.read.business.autoread

import android.os.Bundle
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.ui.ReadView
import com.kwai.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object AutoReadLogger {

    /**
     * The null check in startAutoReadTimer keeps a second interval from being made. Stop sets this
     * back to null so the next start can create a fresh one.
     */
    private var autoReadTimerDisposable: Disposable? = null

    private const val EXIT_AUTO_READ_BUTTON = "EXIT_AUTO_READ_BUTTON"

    fun exitAutoRead(@AutoReadSpeedGear currentGear : Int, pageAnimName : String) {

        if (PatchProxy.applyVoidIntObject(AutoReadLogger::class.java, "1", this, currentGear, pageAnimName)) {
            return
        }

        ReaderDelegateManager.readerBridge.taskEvent(EXIT_AUTO_READ_BUTTON,
            Bundle().apply {
                putInt("gear", currentGear)
                putString("page_turn", pageAnimName)
            })
    }

    /**
     * Seconds since the last report. For example, stopping after 45 seconds reports at 30, leaves
     * 15, and stop then reports and resets to 0.
     */
    private var autoReadDuration = 0

    fun startAutoReadTimer(book: Book?, readView: ReadView) {

        if (PatchProxy.applyVoidTwoRefs(book, readView, this, AutoReadLogger::class.java, "2")) {
            return
        }

        if (!AutoReadHelper.isAutoReading()) {
            return
        }

        if (book == null) {
            return
        }

        // The book and readView captured by the first start are used for every tick. Calls made
        // while the timer runs do not replace them.
        if (autoReadTimerDisposable == null) {
            autoReadTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribe {
                        synchronized(this) {
                            autoReadDuration++
                            if (autoReadDuration >= 30) {
                                reportAutoReadDuration(book, readView)
                                autoReadDuration = 0
                            }
                        }
                    }
        }

    }

    fun stopAutoReadTimer(book: Book?, readView: ReadView) {

        if (PatchProxy.applyVoidTwoRefs(book, readView, this, AutoReadLogger::class.java, "3")) {
            return
        }

        if (autoReadTimerDisposable?.isDisposed == false) {
            autoReadTimerDisposable?.dispose()
        }

        autoReadTimerDisposable = null

        // Reporting and resetting share the tick's lock, so no tick can add a second between the
        // report and the reset.
        synchronized(this) {
            reportAutoReadDuration(book, readView)
            autoReadDuration = 0
        }
    }

    private fun reportAutoReadDuration(book: Book?, readView: ReadView) {
        // Nothing is reported at present.
    }
}
