/*
 * A worker on the main looper. Tasks requested with immediate run inline when called on the main
 * thread.
 */
package com.kwai.library.infinity.concurrent

import android.os.Handler
import android.os.Looper

/**
 * 主线程
 */
class MainThreadWorker : HandlerWorker(Handler(Looper.getMainLooper())) {

    override fun shutdown() {
        // Only sets the flag. The main looper is never quit, and runnables already posted still
        // run.
        isClosed.set(true)
    }

    override fun immediate(runnable: Runnable): Cancelable {
        if (isClosed.get()) {
            return Cancelable.empty()
        }
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
            // The runnable has already run, so there is nothing to cancel.
            Cancelable.empty()
        } else {
            post(runnable)
        }
    }

}
