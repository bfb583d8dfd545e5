/*
 * Counts reading time in 500 ms ticks against two limits from WidgetRecordConfig: a per-page cap
 * and an overall target. start launches an Rx interval timer whose ticks call onTimeTick.
 * onTimeTick adds to both counters and stops once either limit is reached. It runs reporter on the
 * tick that reaches the target. stop runs stopper and disposes the timer, while reset also clears
 * the overall total.
 */
package com.kuaishou.novel.widget.record

import com.kwai.theater.api.component.login.sso.util.RxObservableUtils
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ReadWidgetRecordV2(
    private val recordConfig: WidgetRecordConfig,
    private val reporter: Runnable,
    private val stopper: Runnable
) {
    /**
     * Time on the current page in milliseconds, cleared only by a ChangePage start.
     */
    private var currentPageTimePass: Long = 0L
    /**
     * Total milliseconds counted across pages, cleared only by reset.
     */
    private var currentTimePass: Long = 0L
    /**
     * Null or disposed means no timer is running, which checkStartValid relies on.
     */
    private var timerDispose: Disposable? = null

    // Returns true when the timer must not be (re)started.
    private fun checkStartValid(): Boolean {
        val result = PatchProxy.apply(this, ReadWidgetRecordV2::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return currentPageTimePass >= recordConfig.singlePageLimited ||
            timerDispose?.isDisposed == false ||
            currentTimePass >= recordConfig.targetCount
    }

    private fun onTimeTick() {
        if (PatchProxy.applyVoid(this, ReadWidgetRecordV2::class.java, "3")) {
            return
        }
        // Example: with singlePageLimited 3000, the sixth tick on a page brings
        // currentPageTimePass to 3000 and stops the timer.
        currentTimePass += intervalValue
        currentPageTimePass += intervalValue
        val reachedTarget = currentTimePass >= recordConfig.targetCount
        if (currentPageTimePass >= recordConfig.singlePageLimited || reachedTarget) {
            stop()
        }
        if (reachedTarget) {
            // This runs after stop, so the timer is already gone.
            reporter.run()
        }
    }

    fun isComplete(): Boolean {
        val result = PatchProxy.apply(this, ReadWidgetRecordV2::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return currentTimePass >= recordConfig.targetCount
    }

    fun reset() {
        if (PatchProxy.applyVoid(this, ReadWidgetRecordV2::class.java, "6")) {
            return
        }
        // currentPageTimePass is left alone, so the page cap still applies until a ChangePage
        // start.
        currentTimePass = 0L
        stop()
    }

    fun start(reason: ReadingTimerChangeReason): Boolean {
        val result = PatchProxy.applyOneRefs(reason, this, ReadWidgetRecordV2::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Turning the page gives a fresh per-page budget before the limits are checked.
        if (reason == ReadingTimerChangeReason.ChangePage) {
            currentPageTimePass = 0L
        }
        if (checkStartValid()) {
            // A running timer with both counters under their limits is kept and not restarted.
            if (timerDispose?.isDisposed == false &&
                currentPageTimePass < recordConfig.singlePageLimited &&
                currentTimePass < recordConfig.targetCount
            ) {
                return true
            }
            RxObservableUtils.dispose(timerDispose)
            // Only the page cap calls stop and so runs stopper; reaching the target just drops the
            // timer.
            if (currentPageTimePass >= recordConfig.singlePageLimited) {
                stop()
            }
            return false
        }
        RxObservableUtils.dispose(timerDispose)
        // The first tick fires after 500 ms, on RxJava's computation scheduler by default.
        val observable = Observable.interval(intervalValue, TimeUnit.MILLISECONDS).doOnDispose { }
        timerDispose = observable.subscribe { onTimeTick() }
        return true
    }

    fun stop() {
        if (PatchProxy.applyVoid(this, ReadWidgetRecordV2::class.java, "5")) {
            return
        }
        stopper?.run()
        timerDispose?.dispose()
        // Clearing the field makes the isDisposed check in checkStartValid read as not running.
        timerDispose = null
    }

    companion object {
        /**
         * Tick period in milliseconds, used both as the timer interval and as the increment per
         * tick.
         */
        private const val intervalValue = 500L
    }
}
