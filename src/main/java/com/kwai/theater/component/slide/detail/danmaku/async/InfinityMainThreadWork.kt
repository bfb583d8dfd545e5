/*
 * A single HandlerWorker bound to the main looper, whose immediate skips the queue when the caller
 * is already on the main thread.
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.Looper

import com.kwai.library.infinity.concurrent.Cancelable
import com.kwai.library.infinity.concurrent.HandlerWorker

object InfinityMainThreadWork : HandlerWorker(Handler(Looper.getMainLooper())) {

    override fun shutdown() {
    }

    override fun immediate(runnable: Runnable): Cancelable {
        // Once closed, the runnable is dropped and an empty Cancelable is returned. Inline runs
        // also return an empty one because nothing is left pending to cancel.
        return if (isClosed.get()) {
            Cancelable.empty()
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run()
                Cancelable.empty();
            } else {
                post(runnable);
            }
        }
    }

}
