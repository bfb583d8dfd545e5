/*
 * Tracks tokens from one worker. Because it is itself Cancelable, cancel acts on all tracked
 * tokens at once.
 */
package com.kwai.library.infinity.concurrent

/**
 * 管理SequentialWorker的返回值
 */
interface TokenManager<Token> : Cancelable {

    fun clear()

    fun isCanceled(): Boolean

    fun add(token: Token): Boolean

    fun remove(token: Token): Boolean

    fun delete(token: Token): Boolean
}
