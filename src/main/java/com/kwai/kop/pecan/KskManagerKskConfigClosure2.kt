/*
 * Returns KskManager.mKskConfig. If it is still null, ensureInit is called first, and the !!
 * throws if initialization leaves it null.
 */
package com.kwai.kop.pecan

/**
 * 功能：获取KskConfig，尚未初始化时先调用ensureInit
 */
object KskManagerKskConfigClosure2 : () -> KskConfig {
  override fun invoke(): KskConfig {
    return KskManager.mKskConfig ?: run {
      KskManager.ensureInit()
      KskManager.mKskConfig!!
    }
  }
}
