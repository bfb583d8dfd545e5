/*
 * Declares a token collection that is itself cancellable and reports whether cancellation has
 * happened.
 */
package com.kwai.library.infinity.concurrent

interface TokenRegistry<Token> : Cancellable {
    fun add(token: Token): Boolean
    fun delete(token: Token): Boolean
    fun clear()
    fun isCanceled(): Boolean
}
