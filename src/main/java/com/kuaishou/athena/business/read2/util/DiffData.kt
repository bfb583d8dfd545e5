package com.kuaishou.athena.business.read2.util

/**
 * A value that remembers whether it changed since it was last watched: [set] with a new value makes
 * the state valid, and a watch ([WatchableData.watch] and the pairs) consumes it. A new value is
 * valid until first watched, so the first watch applies it; [reset] sets the value it was made with.
 */
open class DiffData<T>(private var value: T) : WatchableData<T>() {
    private val initial = value
    private var changed = true

    fun get(): T = value

    fun set(newValue: T) {
        if (newValue != value) {
            value = newValue
            changed = true
        }
    }

    fun reset() = set(initial)

    override fun invalidateState() {
        changed = false
    }

    override fun stateValid(): Boolean = changed

    override fun internalValue(): T = value
}

class IntDiffData(value: Int) : DiffData<Int>(value)

class LongDiffData(value: Long) : DiffData<Long>(value)

class FloatDiffData(value: Float) : DiffData<Float>(value)

class BooleanDiffData(value: Boolean) : DiffData<Boolean>(value)
