/*
 * Packs a KskManager.nativePreload call for bizType, force and preloadType into a Runnable, so it
 * can run on an executor or thread.
 */
package com.kwai.kop.pecan

import com.kwai.robust.PatchProxy

class PreloadRunnable(
  val bizType: String,
  val force: Boolean,
  val preloadType: Int
) : Runnable {
  override fun run() {
    if (PatchProxy.applyVoid(this, PreloadRunnable::class.java, "1")) {
      return
    }
    KskManager.nativePreload(bizType, force, preloadType)
  }
}
