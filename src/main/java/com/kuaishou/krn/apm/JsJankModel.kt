/*
 * Records one JS jank span, converting its monotonic millisecond bounds to wall-clock millis and
 * trimming the sampled JS stacks to those inside the span. The constructor converts the bounds
 * first, then simplifies the stacks against the converted bounds, then derives duration. Gson
 * field names come from SerializedName. Each setter and method first asks PatchProxy; when it
 * reports the call as handled, the body is skipped or its result is returned instead.
 */
package com.kuaishou.krn.apm

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * The no-argument form leaves both timestamps and duration at -1 with an empty stack list.
 */
class JsJankModel() {
  @SerializedName("startTs")
  var startTsMs: Long = -1
  @SerializedName("endTs")
  var endTsMs: Long = -1
  @SerializedName("JSThread")
  var jsStackInfo = JsStackInfo(emptyList())
    set(value) {
      if ( PatchProxy.applyVoidOneRefs( value, this, JsJankModel::class.java, "1") ) {
        return
      }
      field = value

    }
  @SerializedName("duration")
  var duration: Long = -1

  constructor(
    /* java.lang.System#nanoTime */
    startTsMs: Long,
    endTsMs: Long,
    jsStackInfo: JsStackInfo?): this() {
    // When the proxy handles construction, every field keeps its default.
    if ( PatchProxy.isSupport(JsJankModel::class.java) && PatchProxy.applyVoidThreeRefs(startTsMs, endTsMs, jsStackInfo, this, JsJankModel::class.java, "4") ) {
      return
    }
    // 调用时统一转刻画到1970
    val deltaBase = (System.nanoTime() / 1000000) - System.currentTimeMillis()
    this.startTsMs = startTsMs - deltaBase
    this.endTsMs = endTsMs - deltaBase
    // Stack item times are compared with the converted bounds, so they must already be wall-clock
    // millis.
    this.jsStackInfo = simplifyList(this.startTsMs, this.endTsMs, jsStackInfo)
    duration = this.endTsMs - this.startTsMs
  }

  private fun simplifyList(
    startTsMs: Long,
    endTsMs: Long,
    /* 一般包含完整的一帧卡顿的堆栈集合 */
    jsFrameStackInfo: JsStackInfo?
   ): JsStackInfo {
    if ( PatchProxy.isSupport(JsJankModel::class.java) ) {
      val res = PatchProxy.applyThreeRefs(startTsMs, endTsMs, jsFrameStackInfo, this, JsJankModel::class.java, "2")
      if ( res != PatchProxyResult::class.java ) {
        return res as JsStackInfo
      }
    }
    if ( jsFrameStackInfo == null ) {
      return JsStackInfo(emptyList())
    }
    val filteredList = jsFrameStackInfo.stacks
      .filter { it.timeInMs in startTsMs..endTsMs}
    if ( filteredList.isEmpty() ) {
      return JsStackInfo(emptyList())
    }

    // 测试模式或者就一个堆栈元素时, 直接带出
    return if ( jsFrameStackInfo.stacks.size > 1 && !KrnDebugStorage.get().isDebugSmoothnessProfilerEnabled ) {
      // 合并策略 出现次数最多
      val stackMax =
        filteredList.groupingBy { it.stack }
          .eachCount()
          .entries
          .maxByOrNull { it.value }
          ?.key
      JsStackInfo(listOf(filteredList.first { it.stack == stackMax }))
    } else {
      jsFrameStackInfo
    }
  }

  class JsStackInfo(stacks: List<JsStackItem>) {
    @SerializedName("Stack")
    var stacks: List<com.kuaishou.krn.apm.JsJankModel.JsStackItem> = stacks
      set(value) {
        if ( PatchProxy.applyVoidOneRefs( value, this, JsJankModel.JsStackInfo::class.java, "3") ) {
          return
        }
        field = value

      }
    /**
     * Defaults to 16 and is never recomputed here.
     */
    @SerializedName("interval")
    var interval: Long = 16
    @SerializedName("busiType")
    var busiType: String = "RN"
      set(value) {
        if ( PatchProxy.applyVoidOneRefs( value, this, JsJankModel.JsStackInfo::class.java, "1") ) {
          return
        }
        field = value

      }


    /**
     * Serializes through the shared Gson from KrnManager, so the SerializedName keys appear in the
     * output.
     */
    override fun toString(): String {
      if ( PatchProxy.isSupport(JsJankModel.JsStackInfo::class.java) ) {
        val result =
          PatchProxy.apply(this, JsJankModel.JsStackInfo::class.java, "2")
        if ( result != PatchProxyResult::class.java ) {
          return result as String
        }
      }
      return KrnManager.get().gson.toJson(this)
    }
  }

  class JsStackItem(timeInMs: Long, stack: String) {
    @SerializedName("time")
    var timeInMs: Long = timeInMs
    @SerializedName("Stack")
    var stack: String = stack
      set(value) {
        if ( PatchProxy.applyVoidOneRefs( value, this, JsJankModel.JsStackItem::class.java, "1") ) {
          return
        }
        field = value

      }


  }
}
