/*
 * Wraps a bounded channel and routes each send through a priority queue ordered by ascending
 * priority number.
 */
package com.kwai.plugin.dva.util.coroutinues

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.PriorityBlockingQueue

class PriorityChannel<T>(private val capacity: Int) {
    private val queue = PriorityBlockingQueue<Pair<Int, T>>(
        capacity
    ) { (p1, _), (p2, _) ->
        p1 - p2
    }
    private val channel = Channel<T>(capacity)

    fun close(): Boolean {
        return channel.close()
    }

    suspend fun receive(): T {
        return channel.receive()
    }

    suspend fun send(priority: Int, element: T) {
        queue.offer(priority to element)
        // Each send forwards the smallest-priority element currently queued, which may be another
        // sender's element.
        channel.send(queue.poll().second)
    }
}
