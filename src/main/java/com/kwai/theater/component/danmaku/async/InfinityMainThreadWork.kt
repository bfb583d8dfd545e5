/*
 * Provides a single main-looper HandlerWorker with a no-op shutdown, whose immediate runs tasks
 * inline on the main thread and posts them from any other thread.
 */
package com.kwai.theater.component.danmaku.async

import android.os.Handler
import android.os.Looper
import com.kwai.library.infinity.concurrent.Cancelable
import com.kwai.library.infinity.concurrent.HandlerWorker

object InfinityMainThreadWork : HandlerWorker(Handler(Looper.getMainLooper())) {

    override fun shutdown() {
        // 不执行shutdown
    }

    override fun immediate(runnable: Runnable): Cancelable {
        // Once closed, the task is dropped without running.
        if (isClosed.get()) {
            return Cancelable.empty()
        }
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
            // An inline run has already finished, so there is nothing left to cancel.
            Cancelable.empty()
        } else {
            post(runnable)
        }
    }
}
