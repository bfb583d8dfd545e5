/*
 * Wraps a MutableStateFlow so a value can be read, written and observed. collect never returns
 * normally and ends only when its coroutine is cancelled.
 */
package com.kwai.kmp.sdk.kcmp.mvvm

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ObservableState<T>(
    initialValue: T
) {

    private val _state = MutableStateFlow(initialValue)

    internal fun asStateFlow(): StateFlow<T> {
        return _state.asStateFlow()
    }

    suspend fun collect(collector: (T)->Unit): Nothing {
        _state.collect { t ->
            collector(t)
        }
    }

    var value: T
        get() = _state.value
        set(value) {
            // StateFlow drops a value equal to the current one, so collectors see no repeats.
            _state.value = value
        }
}
