/*
 * Wraps a looper thread from HandlerThreadManager in a HandlerWorker whose shutdown does nothing,
 * so shutting the worker down leaves that thread running.
 */
package com.kwai.theater.component.danmaku.async

import android.os.Handler
import android.os.HandlerThread
import com.kwai.library.infinity.concurrent.HandlerWorker

class InfinityHandlerThreadWork(handlerThread: HandlerThread) :
    HandlerWorker(Handler(handlerThread.looper)) {
    override fun shutdown() {
        // 不执行shutdown
    }

    companion object {
        fun create(): InfinityHandlerThreadWork {
            // Each create call asks the manager for the thread under the same name.
            val handlerThread = HandlerThreadManager.getHandlerThread("infinity_danmaku", true)
            return InfinityHandlerThreadWork(handlerThread)
        }
    }
}
