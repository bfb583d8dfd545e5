/*
 * Keeps a duplicate-free set of listeners and runs one action on every listener through invoke.
 */
package com.kwai.library.kwaiplayerkit.framework.module

import java.util.concurrent.CopyOnWriteArraySet

class Dispatcher<T> : Registry<T> {
    private val listeners = CopyOnWriteArraySet<T>()

    override fun addListener(listener: T) {
        listeners.add(listener)
    }

    /**
     * Iterates over a snapshot, so listeners added or removed during the loop only affect later
     * calls.
     */
    operator fun invoke(action: (T) -> Unit) {
        for (listener in listeners) {
            action(listener)
        }
    }

    val isEmpty: Boolean
        get() = listeners.isEmpty()

    override fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    override fun clear() {
        listeners.clear()
    }
}
