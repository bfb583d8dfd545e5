package com.kuaishou.krn.bundle.v2

import com.kuaishou.krn.instance.JsFramework
import com.kwai.kop.model.KopBizType

/**
 * KRN's side of Kop, the bundle manager: the Kop business type under which a JavaScript
 * framework's bundles are kept (React's are Kop's "rt").
 */
object KrnKop {

  /**
   * Whether a preload's bundle is fetched the fallback way: set when the core engine came up as
   * V8 lite, which can't take the preload command.
   */
  @Volatile
  @JvmStatic
  var isFallbackNodeFetcher = false
    private set

  @JvmStatic
  fun setFallbackNodeFetcher(fallback: Boolean) {
    isFallbackNodeFetcher = fallback
  }

  @JvmStatic
  fun jsFrameworkToBizType(jsFramework: JsFramework): String {
    return when (jsFramework) {
      JsFramework.REACT -> KopBizType.REACT
      else -> jsFramework.name.lowercase()
    }
  }
}
