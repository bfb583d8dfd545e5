package com.kwai.middleware.azeroth.kwitch

/**
 *
 * when value for specific key changed, onChanged of
 * IKwaiSwitchValueChangeListener will be invoked
 *
 */
interface IKwaiSwitchValueChangeListener<T> {
    /**
     * value is nullable, so listeners must handle null.
     */
    fun onChanged(key: String, value: T?)
}
