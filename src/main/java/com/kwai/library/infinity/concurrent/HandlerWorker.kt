/*
 * Base worker that posts runnables to a Handler and returns tokens that cancel them. Once isClosed
 * is set, post and postDelayed do nothing and return the empty Cancelable.
 */
package com.kwai.library.infinity.concurrent

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 根据Handler创建的线程
 */
abstract class HandlerWorker(val handler: Handler) : SequentialWorker<Cancelable> {

    val isClosed = AtomicBoolean(false)


    private fun createToken(runnable: Runnable): Cancelable {
        return object : Cancelable {
            override fun cancel() {
                // removeCallbacks drops every pending post of this same runnable instance on the
                // handler.
                handler.removeCallbacks(runnable)
            }
        }
    }

    override fun createTokenManager(): TokenManager<Cancelable> {
        return CancelableManager()
    }

    override fun immediate(runnable: Runnable): Cancelable = super.immediate(runnable)

    override fun post(runnable: Runnable): Cancelable {
        if (isClosed.get()) {
            return Cancelable.empty()
        }
        handler.post(runnable)
        return createToken(runnable)
    }

    override fun postDelayed(delayMillis: Long, runnable: Runnable): Cancelable {
        if (isClosed.get()) {
            return Cancelable.empty()
        }
        handler.postDelayed(runnable, delayMillis)
        return createToken(runnable)
    }

    /**
     * Tokens are already Cancelable, so they are returned as they are.
     */
    override fun Cancelable.toCancelable(): Cancelable = this

}
