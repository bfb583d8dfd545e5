/*
 * Contract to add, remove and clear listeners; because it is contravariant, Registry<Any> can
 * serve as Registry<String>.
 */
package com.kwai.library.kwaiplayerkit.framework.module

interface Registry<in T> {
    fun addListener(listener: T)
    fun removeListener(listener: T)
    fun clear()
}
