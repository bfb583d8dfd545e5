/*
 * Routes danmaku work onto two threads: the main looper's handler, fixed when the object loads,
 * and one shared background handler that is created on first use or injected through setWork.
 * Callers either post plain runnables or wrap them in a Message whose obj holds a token. That
 * token lets removeCallbacks and removeUiThreadCallbacks later drop every pending message carrying
 * it on the matching thread.
 */
package com.kwai.theater.component.slide.detail.danmaku.async

import android.os.Handler
import android.os.Looper
import android.os.Message

object DanmakuExecutor {
    private var mainHandler = Handler(Looper.getMainLooper());
    /**
     * Volatile so a handler set by setWork, or built inside the lock, is visible to threads that
     * read it outside the lock.
     */
    @Volatile
    private var workHandler: Handler? = null

    const val MANAGER_TOKEN: String = "MANAGER_MSG_TOKEN"

    fun main(): Handler {
        return mainHandler
    }

    fun work(): Handler {
        // Lazily create the shared work thread handler (double-checked locking)
        if (workHandler == null) {
            synchronized(this) {
                if (workHandler == null) {
                    val workThread = HandlerThreadPool.obtainDefaultThread("Danmaku_WorkThread", true)
                    workHandler = Handler(workThread.looper)
                }
            }
        }
        return workHandler!!
    }

    fun setWork(handler: Handler) {
        workHandler = handler
    }

    fun runOnUiThread(action: Runnable) {
        runOnUIThreadDelay(0, action)
    }

    fun runOnUiThread(token: Any, action: Runnable) {
        val msg = Message.obtain(main(), action)
        msg.obj = token
        msg.sendToTarget()
    }

    fun runOnUIThreadDelay(delay: Long, action: Runnable) {
        // When already on the main thread, the action runs synchronously before this call returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run()
        } else {
            main().postDelayed(action, delay)
        }
    }

    fun runOnWorkThread(action: Runnable) {
        work().post(action);
    }

    fun runOnWorkThread(token: Any, action: Runnable) {
        val msg = Message.obtain(work(), action)
        msg.obj = token
        msg.sendToTarget()
    }

    fun runOnWorkThreadDelay(token: Any, delay: Long, action: Runnable) {
        val msg = Message.obtain(work(), action)
        msg.obj = token
        // Uses sendMessageDelayed rather than sendToTarget so the token-tagged message waits delay
        // milliseconds and can still be removed by token.
        work().sendMessageDelayed(msg, delay)
    }

    fun removeCallbacks(token: Any) {
        work().removeCallbacksAndMessages(token)
    }

    fun removeUiThreadCallbacks(token: Any) {
        main().removeCallbacksAndMessages(token)
    }

}
