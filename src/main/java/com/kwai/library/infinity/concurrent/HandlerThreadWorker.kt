/*
 * A HandlerWorker backed by its own HandlerThread, which is stopped when the worker shuts down.
 */
package com.kwai.library.infinity.concurrent

import android.os.Handler
import android.os.HandlerThread

/**
 * Handler线程
 */
class HandlerThreadWorker(private val handlerThread: HandlerThread) : HandlerWorker(Handler(handlerThread.looper)) {

    override fun shutdown() {
        // compareAndSet makes only the first shutdown call quit the thread.
        if (isClosed.compareAndSet(false, true)) {
            handlerThread.quitSafely()
        }
    }

    companion object {

        /**
         * 根据名字创建线程
         */
        fun create(name: String): HandlerThreadWorker {
            // The thread must be started before its looper exists for the Handler.
            return HandlerThread(name).apply { start() }.run {
                HandlerThreadWorker(this)
            }
        }
    }
}
