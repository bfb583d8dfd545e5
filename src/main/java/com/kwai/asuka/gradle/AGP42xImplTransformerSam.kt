/*
 * Adapts a one-argument Kotlin lambda to Gradle's Transformer interface; transform passes its
 * input straight to the stored function, which may return null.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import org.gradle.api.Transformer

class AGP42xImplTransformerSam(function: (Any) -> Any?) :
    Transformer<Any, Any> {

  private lateinit var function: (Any) -> Any?

  init {
    if (!PatchProxy.applyVoidOneRefs(function, this, AGP42xImplTransformerSam::class.java, "1")) {
      this.function = function
    }
  }

  override fun transform(input: Any): Any? {
    return function.invoke(input)
  }
}
