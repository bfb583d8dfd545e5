/*
 * Keeps one delegate per class. Registering the same class again replaces the old delegate, and a
 * class with no delegate gives null.
 */
package com.kuaishou.athena.reader_core.delegate

internal object ReaderConfig {
    private val mDelegateMap = mutableMapOf<Class<*>, Any>()

    fun <T> getDelegate(delegateClass: Class<T>): T? {
        return mDelegateMap[delegateClass]?.let {
            it as T
        }
    }

    fun <T> registerDelegate(delegateClass: Class<T>, delegate: T) {
        mDelegateMap[delegateClass] = delegate!!
    }
}
