/*
 * Wraps a Kotlin lambda as a java.util.concurrent.Callable whose call() runs the stored function
 * and returns its result.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import java.util.concurrent.Callable

class AGP42xImplCallableSam(function: () -> Any) : Callable<Any> {

  private lateinit var function: () -> Any

  init {
    if (!PatchProxy.applyVoidOneRefs(function, this, AGP42xImplCallableSam::class.java, "1")) {
      this.function = function
    }
  }

  override fun call(): Any {
    return function.invoke()
  }
}
