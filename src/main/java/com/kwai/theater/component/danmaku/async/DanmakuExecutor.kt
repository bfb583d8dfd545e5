/*
 * Routes runnables onto either the main looper or one lazily created work thread. Callers may tag
 * messages with a token, so removeCallbacks or removeUiThreadCallbacks can later cancel every
 * message carrying that token in one call. The work handler is built once under double-checked
 * locking unless setWork installs one first.
 */
package com.kwai.theater.component.danmaku.async

import android.os.Handler
import android.os.Looper
import android.os.Message

object DanmakuExecutor {
    const val MANAGER_TOKEN = "MANAGER_MSG_TOKEN"
    private var mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var workHandler: Handler? = null

    fun main(): Handler {
        return mainHandler
    }

    fun removeCallbacks(token: Any) {
        work().removeCallbacksAndMessages(token)
    }

    fun removeUiThreadCallbacks(token: Any) {
        main().removeCallbacksAndMessages(token)
    }

    fun runOnUIThreadDelay(delayMilliseconds: Long, action: Runnable) {
        // On the main thread the action runs inline and the delay is ignored.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run()
        } else {
            main().postDelayed(action, delayMilliseconds)
        }
    }

    /**
     * Unlike the token-less overload, this always enqueues, even from the main thread, so the
     * token can still cancel it.
     */
    fun runOnUiThread(token: Any, action: Runnable) {
        val msg = Message.obtain(main(), action)
        msg.obj = token
        msg.sendToTarget()
    }

    /**
     * A zero delay means an inline run when already on the main thread, otherwise a post.
     */
    fun runOnUiThread(action: Runnable) {
        runOnUIThreadDelay(0, action)
    }

    fun runOnWorkThread(action: Runnable) {
        work().post(action)
    }

    fun runOnWorkThreadDelay(token: Any, delayMilliseconds: Long, action: Runnable) {
        val msg = Message.obtain(work(), action)
        msg.obj = token
        work().sendMessageDelayed(msg, delayMilliseconds)
    }

    /**
     * Replacing the handler leaves messages already queued on the old one in place.
     */
    fun setWork(handler: Handler) {
        workHandler = handler
    }

    fun work(): Handler {
        // The volatile field plus the second check inside the lock keep concurrent callers from
        // creating two handlers.
        if (workHandler == null) {
            synchronized(this) {
                if (workHandler == null) {
                    val threadName = "Danmaku_WorkThread"
                    val thread = HandlerThreadManager.getHandlerThread(threadName, true)
                    workHandler = Handler(thread.looper)
                }
            }
        }
        return workHandler!!
    }

    fun runOnWorkThread(token: Any, action: Runnable) {
        val msg = Message.obtain(work(), action)
        msg.obj = token
        msg.sendToTarget()
    }
}
