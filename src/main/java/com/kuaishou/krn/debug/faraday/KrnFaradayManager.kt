/*
 * Static entry point that forwards Faraday calls to one DefaultFaradayRecordManager and one
 * DefaultFaradayPlaybackManager, both created when the object first loads. Recording calls go to
 * the record manager: start, stop when a view is destroyed, and recording or reporting the launch
 * model. Playback calls go to the playback manager: start, stop, event dispatch and bridge hook
 * results. Each method first hands its arguments to PatchProxy and returns without forwarding when
 * that reports true. @JvmStatic lets Java callers use these as static methods.
 */
package com.kuaishou.krn.debug.faraday

import androidx.annotation.Keep

import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.widget.react.KrnReactRootView
import com.kwai.robust.PatchProxy

/**
 * @des 主要是 Faraday 功能类
 */
@Keep
object KrnFaradayManager {

  /**
   * Log tag that other classes here also use, such as NotifyResultParams.
   */
  const val TAG = "KrnFaradayManager"

  /**
   * This single instance serves every playback call from every context.
   */
  private val sKrnFaradayPlaybackManager =
    DefaultFaradayPlaybackManager()
  /**
   * This single instance serves every recording call from every context.
   */
  private val sKrnFaradayRecordManager =
    DefaultFaradayRecordManager()
  @JvmField
  var sIndex = 0

  @JvmStatic
  fun startRecordForFaraday(krnContext: KrnContext) {
    if (PatchProxy.applyVoidOneRefs(krnContext, null, KrnFaradayManager::class.java, "7")) return
    sKrnFaradayRecordManager.startRecordAndReport(krnContext)
  }

  @JvmStatic
  fun reportDestroyForFaraday(view: KrnReactRootView) {
    if (PatchProxy.applyVoidOneRefs(view, null, KrnFaradayManager::class.java, "8")) return
    sKrnFaradayRecordManager.stopRecord(view)
  }

  @JvmStatic
  fun reportLaunchModel(krnContext: KrnContext, view: KrnReactRootView) {
    if (PatchProxy.applyVoidTwoRefs(krnContext, view, null, KrnFaradayManager::class.java, "2")) return
    sKrnFaradayRecordManager.reportLaunchModel(krnContext, view)
  }

  @JvmStatic
  fun recordLaunchModel(krnContext: KrnContext) {
    if (PatchProxy.applyVoidOneRefs(krnContext, null, KrnFaradayManager::class.java, "1")) return
    sKrnFaradayRecordManager.recordLaunchModel(krnContext)
  }

  @JvmStatic
  fun startPlayback(krnContext: KrnContext) {
    if (PatchProxy.applyVoidOneRefs(krnContext, null, KrnFaradayManager::class.java, "3")) return
    sKrnFaradayPlaybackManager.startPlayback(krnContext)
  }

  @JvmStatic
  fun notifyBridgeHookResult(params: ReadableMap) {
    if (PatchProxy.applyVoidOneRefs(params, null, KrnFaradayManager::class.java, "4")) return
    sKrnFaradayPlaybackManager.notifyBridgeHookResult(params)
  }

  @JvmStatic
  fun stopPlayback(krnContext: KrnContext) {
    if (PatchProxy.applyVoidOneRefs(krnContext, null, KrnFaradayManager::class.java, "6")) return
    sKrnFaradayPlaybackManager.stopPlayback(krnContext)
  }

  @JvmStatic
  fun dispatchEvent(params: ReadableMap) {
    if (PatchProxy.applyVoidOneRefs(params, null, KrnFaradayManager::class.java, "5")) return
    sKrnFaradayPlaybackManager.dispatchEvent(params)
  }

}
