/*
 * Caps how many suspend blocks run at once, using a channel filled with parallelism tokens.
 */
package com.kwai.plugin.dva.util.coroutinues

import kotlinx.coroutines.channels.Channel

class LimitedCoroutinesContext(val parallelism: Int) {

    // holds one token per allowed parallel block
    private val mChannel by lazy {
        Channel<Int>(Channel.UNLIMITED).also { channel ->
            for (i in 0 until parallelism) {
                channel.trySend(i)
            }
        }
    }

    suspend fun <T> run(block: suspend (() -> T)): T {
        // Suspends until a token is free. The finally block returns the token even if block
        // throws.
        return mChannel.receive().let {
            try {
                block.invoke()
            } finally {
                mChannel.send(it)
            }
        }
    }
}
