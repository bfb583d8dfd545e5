package com.kuaishou.krn.context

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * KrnViewTagManager's store when the switch useWeakViewTagManager is on: a root view tag's page
 * context is held weakly, so a page that was never removed does not stay in memory; a context
 * that was collected reads as absent and its entry is dropped.
 */
object KrnWeakViewTagManager {

  private val contexts = ConcurrentHashMap<Int, WeakReference<KrnContext>>()

  fun getWeak(key: Int): KrnContext? {
    val reference = contexts[key] ?: return null
    val context = reference.get()
    if (context == null) {
      contexts.remove(key, reference)
    }
    return context
  }

  fun putWeak(key: Int, value: KrnContext): KrnContext? = contexts.put(key, WeakReference(value))?.get()

  fun removeWeak(key: Int): KrnContext? = contexts.remove(key)?.get()
}
