package com.kwai.library.infinity.concurrent

import kotlin.jvm.internal.Ref

class TaskScheduler(worker: Worker<*>) {
    private val worker: Worker<Any> = worker as Worker<Any>
    private val tokens: TokenRegistry<Any> = worker.createTokens() as TokenRegistry<Any>


    /**
     * Does nothing once cancelAndShutdown has run; tasks posted here are tracked so clear or
     * cancel can remove them.
     */
    fun execute(delayMills: Long = 0, block: Runnable) {
        if (tokens.isCanceled())
            return

        // The token only exists after posting, so the runnable reads it through a ref to unregister itself
        val tokenRef = Ref.ObjectRef<Any>()
        val doneRef = Ref.BooleanRef()

        val runnable = Runnable {
            block.run()
            // Null only if the task runs before the token is stored below; the caller then skips
            // adding it.
            synchronized(tokenRef) {
                doneRef.element = true
                tokenRef.element?.let {
                    tokens.delete(it)
                }
            }
        }

        val token: Any

        if (delayMills > 0) {
            token = worker.postDelayed(delayMills, runnable)
        } else {
            token = worker.postImmediate(runnable)
        }
        // If the registry was cancelled meanwhile, add cancels the token at once.
        synchronized(tokenRef) {
            tokenRef.element = token
            if (!doneRef.element) tokens.add(token)
        }
    }

    fun clear() {
        tokens.clear()
    }

    fun post(block: Runnable): Cancellable {
        return worker.toCancellable(worker.post(block))
    }

    /**
     * Untracked: clear and cancelAndShutdown leave it pending.
     */
    fun schedule(delayMillis: Long = 0L, block: Runnable): Cancellable {
        val token = if (delayMillis > 0) {
            worker.postDelayed(delayMillis, block)
        } else {
            worker.postImmediate(block)
        }

        return worker.toCancellable(token)
    }

    /**
     * Cancels tracked tasks first, then stops the worker, so nothing tracked is left queued.
     */
    fun cancelAndShutdown() {
        tokens.cancel()
        worker.shutdown()
    }
}
