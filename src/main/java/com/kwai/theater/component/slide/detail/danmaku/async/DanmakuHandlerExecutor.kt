/*
 * Runs danmaku work on a pooled handler thread by wrapping that thread's looper in a
 * HandlerWorker, built through create().
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.HandlerThread
import com.kwai.library.infinity.concurrent.HandlerWorker

class DanmakuHandlerExecutor constructor(handlerThread: HandlerThread) :
    HandlerWorker(Handler(handlerThread.looper)) {
    companion object {
        fun create(): DanmakuHandlerExecutor {
            val handlerThread =
                HandlerThreadPool.obtainDefaultThread("infinity_danmaku", true)
            return DanmakuHandlerExecutor(handlerThread)
        }
    }

    /**
     * Skips the base shutdown logic by not calling super.
     */
    override fun shutdown() {
        // do nothing
    }
}
