/*
 * Wraps a SequentialWorker and a token manager from that worker so that callers can post tasks and
 * cancel them together. immediate and post return a handle for the caller to cancel. auto keeps
 * each token only while its task is pending, so clear and shutdown reach just the tasks that have
 * not yet run.
 */
package com.kwai.library.infinity.concurrent

/**
 * 自动管理任务的队列
 *
 * 调用[shutdown]后任务可以被取消，在运行的任务可以继续执行
 */
class AutoWorker(worker: SequentialWorker<*>) {

    @Suppress("UNCHECKED_CAST")
    private val worker: SequentialWorker<Any> = worker as SequentialWorker<Any>

    /**
     * Comes from the wrapped worker, so its tokens match what that worker's post returns.
     */
    @Suppress("UNCHECKED_CAST")
    private val tokenManager: TokenManager<Any> = worker.createTokenManager() as TokenManager<Any>

    fun immediate(runnable: Runnable): Cancelable {
        // with(worker) brings the worker's toCancelable extension into scope.
        return with(worker) { worker.immediate(runnable).toCancelable() }
    }

    fun post(delayMillis: Long = 0L, runnable: Runnable): Cancelable {
        return with(worker) {
            (if (delayMillis > 0) worker.postDelayed(delayMillis, runnable) else worker.post(runnable)).toCancelable()
        }
    }

    fun auto(delayMillis: Long = 0L, runnable: Runnable) {
        if (tokenManager.isCanceled()) {
            return
        }
        // Declared before the runnable so the closure can read the token assigned after posting;
        // if the task runs before assignment, the token is never added.
        var token: Any? = null
        // Both variables are guarded by lock. Whichever side runs second sees the other's write,
        // so a finished task's token is deleted or never added.
        var done = false
        val lock = Any()
        val autoRunnable = Runnable {
            runnable.run()
            synchronized(lock) {
                done = true
                token?.let { tokenManager.delete(it) }
            }
        }
        val posted = if (delayMillis > 0) worker.postDelayed(delayMillis, autoRunnable) else worker.post(autoRunnable)

        synchronized(lock) {
            token = posted
            // delete, not remove, runs after the task, so the finished token is dropped without
            // being canceled.
            if (!done) tokenManager.add(posted)
        }
    }

    /**
     * clear未执行的任务
     */
    fun clear() {
        tokenManager.clear()
    }

    /**
     * 阻止任务post, 取消未完成的任务
     */
    fun shutdown() {
        // Canceling first makes later auto calls return early. It also cancels pending tokens
        // before the worker stops.
        tokenManager.cancel()
        worker.shutdown()
    }

}
