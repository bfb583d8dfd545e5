/*
 * Property delegate that keeps its value only through a WeakReference, so reads return null once
 * the object is collected; each set replaces the reference.
 */
package com.kuaishou.krn.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class Weak<T : Any?>(initializer: () -> T?) {
  var weakReference = WeakReference(initializer())

  constructor() : this({ null })

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
    return weakReference.get()
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    weakReference = WeakReference(value)
  }
}
