/*
 * Runs KskManager.nativePreload with the business type, force flag and preload type fixed at
 * construction, so the preload can be handed to anything that takes a Runnable.
 */
package com.kwai.kop.pecan

/**
 * 功能：执行预加载
 */
class KskManagerPreloadClosure(
    private val bizType: String,
    private val force: Boolean,
    private val preloadType: Int
) : Runnable {
  override fun run() {
    KskManager.nativePreload(bizType, force, preloadType)
  }
}
