package com.kuaishou.krn.bundle.preload

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.JsFramework

/**
 * Preloads the base bundles: a core engine of a framework (or of every framework), which a page
 * then takes instead of starting one (KrnReactInstanceManager keeps at most its configured count).
 */
object KrnBasicPreloader {

  fun preload(jsFramework: JsFramework) {
    KrnInternalManager.krnReactInstanceManager.preload(System.currentTimeMillis(), jsFramework)
  }

  fun preload() {
    KrnInternalManager.krnReactInstanceManager.preload(System.currentTimeMillis())
  }
}
