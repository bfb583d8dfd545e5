/*
 * Holds the contexts of one PlaySession in order, with the most recent first. Push moves a context
 * to the head, so getTopContext returns the latest one pushed. Each context appears at most once.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import java.util.LinkedList

internal class SessionContextStack(
    val session: PlaySession
) {
    private val contexts = LinkedList<KwaiPlayerKitContext>()
    fun clear() {
        contexts.clear()
    }

    operator fun contains(context: KwaiPlayerKitContext): Boolean {
        return contexts.contains(context)
    }

    fun getCount(): Int {
        return contexts.size
    }

    fun getTopContext(): KwaiPlayerKitContext? {
        // Reads the head without removing it, and returns null when the stack is empty.
        return contexts.peek()
    }

    fun isEmpty(): Boolean {
        return contexts.isEmpty()
    }

    // 确保一个context在使用中时是唯一的
    fun push(context: KwaiPlayerKitContext) {
        // For example, pushing A, B, then A again gives [A, B], not [A, B, A].
        contexts.remove(context)
        contexts.push(context)
    }

    fun remove(context: KwaiPlayerKitContext) {
        contexts.remove(context)
    }

    /**
     * Matches on hashCode only. A null argument gives false, and an unequal context with the same
     * hash still counts as present.
     */
    operator fun contains(contextHashCode: Int?): Boolean {
        if (contextHashCode != null) {
            for (context in contexts) {
                if (context.hashCode() == contextHashCode) {
                    return true
                }
            }
        }
        return false
    }
}
