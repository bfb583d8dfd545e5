/*
 * Abstracts an executor whose posts return tokens; post defaults to immediate posting, and tokens
 * convert to Cancellables.
 */
package com.kwai.library.infinity.concurrent

interface Worker<Token> {
    fun post(runnable: Runnable) = postImmediate(runnable)
    fun postImmediate(runnable: Runnable): Token
    fun postDelayed(delayMills: Long, runnable: Runnable): Token
    fun toCancellable(token: Token): Cancellable
    fun createTokens(): TokenRegistry<Token>
    fun shutdown()
}
