/*
 * Records one bridge call (namespace, command, params and callback id) and times its stages. The
 * hooks onHandle, onCallback and onComplete store elapsedRealtime stamps, and the get...Duration
 * methods subtract these in pairs. onHandle, onHandleFinished, onCallback and onCallBackFinished
 * store wall-clock times. Invoke start is stamped when the object is built, so a duration stays -1
 * until the later hook it needs has run. Most methods first ask PatchProxy and return its result
 * when that result is not the PatchProxyResult class sentinel.
 */
package com.kwai.yoda.bridge

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.debug.YodaLogcat
import org.json.JSONException
import org.json.JSONObject

class BridgeInvokeContext {
  companion object {
    private const val TAG = "BridgeInvokeContext"
    private const val KS_BRIDGE_CALLBACK = "callback"
    
    /**
     * Creates a context whose invoke start is [invokeStartTimestamp] and whose completion is the moment of creation.
     */
    fun createFallbackContext(nameSpace: String, command: String, params: String, callbackId: String, invokeStartTimestamp: Long): BridgeInvokeContext {
      // Unlike the other methods, this one checks PatchProxy.isSupport before calling apply.
      if (PatchProxy.isSupport(Companion::class.java)) {
        val patchProxyResult = PatchProxy.apply(arrayOf<Any?>(nameSpace, command, params, callbackId, invokeStartTimestamp), this, Companion::class.java, "2")
        if (patchProxyResult != PatchProxyResult::class.java) {
          return patchProxyResult as BridgeInvokeContext
        }
      }
      // The order matters: completeTimestamp first takes the invoke start stamped at construction,
      // and only then is invokeStartTimestamp overwritten. For example, if the context is built at
      // 5000 and 3000 is passed in, getTotalDuration returns 2000.
      return BridgeInvokeContext(nameSpace, command, params, callbackId).apply {
        this.completeTimestamp = this.invokeStartTimestamp
        this.invokeStartTimestamp = invokeStartTimestamp
      }
    }

    @VisibleForTesting
    fun createInvokeContext(nameSpace: String,
                           command: String,
                           params: String,
                           callbackId: String): BridgeInvokeContext {
      val patchProxyResult = PatchProxy.applyFourRefs(nameSpace, command, params, callbackId, this, Companion::class.java, "1")
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as BridgeInvokeContext
      }
      return BridgeInvokeContext(nameSpace, command, params, callbackId)
    }
  }

  constructor(nameSpace: String, command: String, params: String, callbackId: String?) {
    this.nameSpace = nameSpace
    this.command = command
    this.params = params
    this.callbackId = callbackId
  }

  @JvmField
  val nameSpace: String

  @JvmField
  val command: String

  @JvmField
  val params: String

  @JvmField
  var callbackId: String?

  var globalCallback = false

  var needCallback: Boolean? = null

  var bridgeType: String? = null
  var newAuth = false
  var authReason: String? = null

  // Action timestamps with [SystemClock.elapsedRealtime] base
  var invokeStartTimestamp: Long = SystemClock.elapsedRealtime()
    /**
     * Only createFallbackContext changes this after construction.
     */
    private set
  private var handleStartTimestamp: Long = 0
  private var callbackStartTimestamp: Long = 0
  /**
   * A value of 0 means the stage has not been reached yet, and duration turns that into -1.
   */
  private var completeTimestamp: Long = 0

  // Action timestamps in UTC.
  val invokeStartTime: Long = System.currentTimeMillis()
  var handleTime: Long? = null
    private set
  var handleEndTime: Long? = null
    private set
  var callbackStartTime: Long? = null
    private set
  var callbackEndTime: Long? = null
    private set

  private var ksBridgeCallback: String? = null

  /**
   * Each read parses params again and caches the "callback" value in ksBridgeCallback. If the key
   * is absent, optString gives an empty string. If params is not valid JSON, the value from the
   * previous successful read is returned, or null on the first read.
   */
  internal val ksCallbackId: String?
    get() {
      val patchProxyResult = PatchProxy.apply(this, BridgeInvokeContext::class.java, "10")
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as String?
      }
      try {
        ksBridgeCallback = JSONObject(TextUtils.emptyIfNull(params)).optString(KS_BRIDGE_CALLBACK)
      } catch (e: JSONException) {
        YodaLogcat.w(TAG, e.message)
      }
      return ksBridgeCallback
    }

  //
  // Timestamps
  //

  fun onHandle() {
    if (PatchProxy.applyVoid(this, BridgeInvokeContext::class.java, "1")) { return }
    handleStartTimestamp = SystemClock.elapsedRealtime()
    handleTime = System.currentTimeMillis()
  }

  /**
   * Only a wall-clock time is stored here, so no elapsed-time duration ends at handle end.
   */
  fun onHandleFinished() {
    if (PatchProxy.applyVoid(this, BridgeInvokeContext::class.java, "2")) { return }
    handleEndTime = System.currentTimeMillis()
  }

  fun onCallback() {
    if (PatchProxy.applyVoid(this, BridgeInvokeContext::class.java, "3")) { return }
    callbackStartTimestamp = SystemClock.elapsedRealtime()
    callbackStartTime = System.currentTimeMillis()
  }

  /**
   * This is the only hook that sets completeTimestamp, which both getCallbackDuration and
   * getTotalDuration use as their end point.
   */
  fun onComplete() {
    if (PatchProxy.applyVoid(this, BridgeInvokeContext::class.java, "4")) { return }
    completeTimestamp = SystemClock.elapsedRealtime()
  }

  fun onCallBackFinished() {
    if (PatchProxy.applyVoid(this, BridgeInvokeContext::class.java, "5")) { return }
    callbackEndTime = System.currentTimeMillis()
  }

  /**
   * Duration from invoke start to handle start.
   */
  fun getInvokeDuration(): Long {
    val patchProxyResult = PatchProxy.apply(this, BridgeInvokeContext::class.java, "6")
    if (patchProxyResult != PatchProxyResult::class.java) {
      return (patchProxyResult as Number).toLong()
    }
    return duration(invokeStartTimestamp, handleStartTimestamp)
  }

  /**
   * Duration from handle start to callback start.
   */
  fun getHandlerDuration(): Long {
    val patchProxyResult = PatchProxy.apply(this, BridgeInvokeContext::class.java, "7")
    if (patchProxyResult != PatchProxyResult::class.java) {
      return (patchProxyResult as Number).toLong()
    }
    return duration(handleStartTimestamp, callbackStartTimestamp)
  }

  /**
   * Measures from callback start to completion, so it needs both onCallback and onComplete to have
   * run.
   */
  fun getCallbackDuration(): Long {
    val patchProxyResult = PatchProxy.apply(this, BridgeInvokeContext::class.java, "8")
    if (patchProxyResult != PatchProxyResult::class.java) {
      return (patchProxyResult as Number).toLong()
    }
    return duration(callbackStartTimestamp, completeTimestamp)
  }

  fun getTotalDuration(): Long {
    val patchProxyResult = PatchProxy.apply(this, BridgeInvokeContext::class.java, "9")
    if (patchProxyResult != PatchProxyResult::class.java) {
      return (patchProxyResult as Number).toLong()
    }
    return duration(invokeStartTimestamp, completeTimestamp)
  }

  /**
   * Returns -1 when either stamp is 0 (never set) or negative; otherwise it returns end minus
   * start. For example, a start of 1200 and an end of 1450 give 250, and if onHandle was never
   * called, getInvokeDuration gives -1.
   */
  private fun duration(start: Long, end: Long): Long {
    if (start <= 0 || end <= 0) {
      return -1
    }
    return end - start
  }

  /**
   * Returns the same instance so the call can be chained after construction.
   */
  fun asGlobalCallback() : BridgeInvokeContext {
    globalCallback = true
    return this
  }
}
