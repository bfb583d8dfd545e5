/*
 * Lets a one-argument Kotlin lambda serve as a Gradle Transformer; transform hands its input to
 * the stored function and returns that function's possibly null result.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import org.gradle.api.Transformer

class AGP7ImplTransformerSam(function: (Any) -> Any?) : Transformer<Any, Any> {

  private lateinit var function: (Any) -> Any?

  init {
    if (!PatchProxy.applyVoidOneRefs(function, this, AGP7ImplTransformerSam::class.java, "1")) {
      this.function = function
    }
  }

  override fun transform(input: Any): Any? {
    return function.invoke(input)
  }
}
