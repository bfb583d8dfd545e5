/*
 * Presents a Kotlin lambda as a java.util.concurrent.Callable; call() invokes the stored function
 * and returns whatever it yields.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import java.util.concurrent.Callable

class AGP7ImplCallableSam(function: () -> Any) : Callable<Any> {

  private lateinit var function: () -> Any

  init {
    if (!PatchProxy.applyVoidOneRefs(function, this, AGP7ImplCallableSam::class.java, "1")) {
      this.function = function
    }
  }

  override fun call(): Any {
    return function.invoke()
  }
}
