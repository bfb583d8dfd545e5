/*
 * Adapts a Kotlin lambda to Runnable; run invokes it unless PatchProxy.applyVoid returns true.
 */
package com.kuaishou.krn.apm

import com.kwai.robust.PatchProxy

class PostOnMonitorThreadTask(private val block: () -> Unit) : Runnable {
  override fun run() {
    if (PatchProxy.applyVoid(this, PostOnMonitorThreadTask::class.java, "1")) {
      return
    }
    this.block.invoke()
  }
}
