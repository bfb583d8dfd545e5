/*
 * Common contract for workers that run tasks in order. Each worker returns its own token type, and
 * it supplies a matching TokenManager and a way to turn a token into a Cancelable.
 */
package com.kwai.library.infinity.concurrent

/**
 * 顺序线程，类似Java的Executor以及Android的Handler
 */
interface SequentialWorker<Token> {

    /**
     * By default this just posts the task; subclasses may run it inline.
     */
    fun immediate(runnable: Runnable): Token = post(runnable)

    fun post(runnable: Runnable): Token

    fun postDelayed(delayMillis: Long, runnable: Runnable): Token

    fun shutdown()

    fun createTokenManager(): TokenManager<Token>

    fun Token.toCancelable(): Cancelable
}
