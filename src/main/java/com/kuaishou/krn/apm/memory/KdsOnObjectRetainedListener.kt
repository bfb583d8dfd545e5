/*
 * Declares a single callback, onObjectRetained, that receives a KdsKeyedWeakReference.
 */
package com.kuaishou.krn.apm.memory

interface KdsOnObjectRetainedListener {
    fun onObjectRetained(reference: KdsKeyedWeakReference)
}
