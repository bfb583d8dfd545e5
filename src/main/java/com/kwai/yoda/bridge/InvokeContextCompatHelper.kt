/*
 * Indexes BridgeInvokeContext objects by both their callbackId and the callback id parsed from
 * their params JSON, so either id can find the context. Blank ids are skipped on both put and
 * remove. Removal recomputes the keys from the context, so callbackId and params must be unchanged
 * since the put for the same entries to be removed. The backing HashMap is created lazily on first
 * access.
 */
package com.kwai.yoda.bridge

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class InvokeContextCompatHelper {
  private lateinit var compatBridgeInvokeContextDelegate: Lazy<MutableMap<String?, BridgeInvokeContext?>>

  init {
    if (!PatchProxy.applyVoid(this, InvokeContextCompatHelper::class.java, "5")) {
      compatBridgeInvokeContextDelegate = lazy { HashMap() }
    }
  }

  /**
   * Looks up a context by one of its callback ids.
   */
  fun findFromCompatMap(id: String?): BridgeInvokeContext? {
    val patchProxyResult = PatchProxy.applyOneRefs(id, this, InvokeContextCompatHelper::class.java, "4")
    if (patchProxyResult != PatchProxyResult::class.java) {
      return patchProxyResult as BridgeInvokeContext?
    }
    // Returns null for an id that was never put, or that has already been removed.
    return getCompatBridgeInvokeContext()[id]
  }

  fun putInCompatMap(context: BridgeInvokeContext) {
    if (PatchProxy.applyVoidOneRefs(context, this, InvokeContextCompatHelper::class.java, "2")) { return }
    val ksCallbackId = context.ksCallbackId?.takeIf { it.isNotBlank() }
    if (ksCallbackId != null) {
      // If two contexts share an id, the later put overwrites the earlier one, and removing either
      // context then removes that key.
      getCompatBridgeInvokeContext()[ksCallbackId] = context
    }
    val callbackId = context.callbackId?.takeIf { it.isNotBlank() }
    if (callbackId != null) {
      getCompatBridgeInvokeContext()[callbackId] = context
    }
  }

  fun removeFromCompatMap(context: BridgeInvokeContext) {
    if (PatchProxy.applyVoidOneRefs(context, this, InvokeContextCompatHelper::class.java, "3")) { return }
    // ksCallbackId parses params again here, so it gives the same key as at put time only if
    // params has not changed.
    val ksCallbackId = context.ksCallbackId?.takeIf { it.isNotBlank() }
    if (ksCallbackId != null) {
      getCompatBridgeInvokeContext().remove(ksCallbackId)
    }
    val callbackId = context.callbackId?.takeIf { it.isNotBlank() }
    if (callbackId != null) {
      getCompatBridgeInvokeContext().remove(callbackId)
    }
  }

  private fun getCompatBridgeInvokeContext(): MutableMap<String?, BridgeInvokeContext?> {
    val patchProxyResult = PatchProxy.apply(this, InvokeContextCompatHelper::class.java, "1")
    if (patchProxyResult != PatchProxyResult::class.java) {
      @Suppress("UNCHECKED_CAST")
      return patchProxyResult as MutableMap<String?, BridgeInvokeContext?>
    }
    return compatBridgeInvokeContextDelegate.value
  }

}
