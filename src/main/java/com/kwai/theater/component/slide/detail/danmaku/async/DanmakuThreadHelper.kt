/*
 * Holds one main-thread Handler and one lazily built work-thread Handler, with helpers that post
 * tasks to either and cancel them by token.
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 弹幕线程管理类
 *
 */
object DanmakuThreadHelper {
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @Volatile
    private var cachedWorkHandler: Handler? = null

    val workHandler: Handler
        get() {
            // Double-checked locking: the volatile field lets the fast path skip the lock, and the
            // second check stops two threads from both creating a handler.
            if (cachedWorkHandler == null) {
                synchronized(this) {
                    if (cachedWorkHandler == null) {
                        val workThread =
                            HandlerThreadPool.obtainDefaultThread(
                                "Danmaku_WorkThread",
                                true
                            )
                        cachedWorkHandler = Handler(workThread.looper)
                    }
                }
            }
            return cachedWorkHandler!!
        }

    fun removeWorkCallbacks(token: Any) {
        workHandler.removeCallbacksAndMessages(token)
    }

    fun removeMainCallbacks(token: Any) {
        mainHandler.removeCallbacksAndMessages(token)
    }

    /**
     * 运行在主线程，如果当前线程为主线程，则直接执行，不进行任务抛出
     * @param delay 延迟后执行
     */
    @JvmOverloads
    fun runOnMainDelayed(delay: Long = 0, task: Runnable) {
        // Because the task runs inline on the main thread, the delay is ignored there, even when
        // it is nonzero.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //直接执行
            task.run()
        } else {
            mainHandler.postDelayed(task, delay)
        }
    }

    /**
     * 运行在主线程，如果当前线程为主线程，则直接执行，不进行任务抛出
     */
    fun runOnMain(task: Runnable) {
        runOnMainDelayed(task = task)
    }

    /**
     * 推送任务到工作线程
     */
    fun postToWorkThread(token: Any, task: Runnable) {
        val msg = Message.obtain(workHandler, task)
        // Tagging the message with the token lets removeWorkCallbacks(token) find and drop it
        // before it runs.
        msg.obj = token
        msg.sendToTarget()
    }

}
