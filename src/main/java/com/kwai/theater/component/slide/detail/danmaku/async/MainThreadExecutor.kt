/*
 * Runs tasks on the main thread through a HandlerWorker: inline when the caller is already there,
 * otherwise posted to the main looper.
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.Looper
import com.kwai.library.infinity.concurrent.Cancelable
import com.kwai.library.infinity.concurrent.HandlerWorker

object MainThreadExecutor : HandlerWorker(Handler(Looper.getMainLooper())) {
    override fun post(runnable: Runnable): Cancelable {
        //如果Worker已经被关闭，则直接返回，不再任务下发
        if (isClosed.get()) {
            return Cancelable.empty()
        }
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
            Cancelable.empty()
        } else {
            super.post(runnable)
        }
    }

    override fun shutdown() {
        //do nothing
    }
}
