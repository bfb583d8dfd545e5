/*
 * Adapts a pooled background HandlerThread to the library's HandlerWorker so its tasks run on that
 * thread's looper; create obtains the thread named infinity_danmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.HandlerThread

import com.kwai.library.infinity.concurrent.HandlerWorker

class InfinityHandlerThreadWork(handlerThread: HandlerThread): HandlerWorker(Handler(handlerThread.looper)) {

    companion object{
        fun create(): InfinityHandlerThreadWork {
            val handlerThread = HandlerThreadPool.obtainDefaultThread("infinity_danmaku", true)
            return InfinityHandlerThreadWork(handlerThread);
        }
    }

    override fun shutdown() {

    }

}
