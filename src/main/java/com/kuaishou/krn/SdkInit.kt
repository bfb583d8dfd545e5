package com.kuaishou.krn

import com.kuaishou.krn.configs.KrnInit

/**
 * How KRN starts on demand: the host hands in what initializes KRN (initSDK, from its KDS start),
 * and KrnManager.get() calls it (callInit, with who asked) while KRN is not initialized yet.
 */
object SdkInit {

  @Volatile
  private var krnInit: KrnInit? = null

  fun initSDK(init: KrnInit) {
    krnInit = init
  }

  fun callInit(source: String) {
    krnInit?.init(source)
  }
}
