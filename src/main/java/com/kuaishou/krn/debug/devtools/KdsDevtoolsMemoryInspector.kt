/*
 * Connects a KDS devtools frontend to the KRN memory tooling for one bundle. JSON requests arrive
 * in onMessage and are routed by their method string in handleMessage, and most handlers answer
 * through sendResponse. Starting a trace registers a MemoryMonitor producer whose callback streams
 * each sample as a KRNMemory.memory notification. Auto mode and UI tasks go through the render
 * profile manager from MemoryProfileButton, and deviceInfo returns fixed device facts. Once
 * onDestroyed or onRemoved sets the destroyed flag, no outgoing message is sent.
 */
package com.kuaishou.krn.debug.devtools

import android.os.Build
import android.os.Looper

import com.kuaishou.kds.devtools.framework.KdsDevtoolsAgent
import com.kuaishou.kds.devtools.framework.KdsDevtoolsCommonInspector
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.KdsApmConfig
import com.kuaishou.krn.apm.MemoryEvent
import com.kuaishou.krn.apm.MemoryMonitor
import com.kuaishou.krn.bridges.model.KsInfoUtils
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.profile.MemoryProfileButton
import com.kuaishou.krn.storage.KrnDebugStorage

import java.io.BufferedReader
import java.io.FileReader

import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONObject

/**
 * 对接到 KDS 调试工具的 Memory Inspector
 */
class KdsDevtoolsMemoryInspector(agent: KdsDevtoolsAgent, looper: Looper, private val bundleId: String, name: String, type: String) :
    KdsDevtoolsCommonInspector(agent, looper, name, type) {

  /**
   * Written by the lifecycle callbacks and read by every send; volatile so that a flag set on one
   * thread is seen by sends running on another.
   */
  @Volatile
  private var mIsDestroyed = false
  /**
   * Sampling interval passed to MemoryMonitor.setInterval; it keeps the last "interval" given to
   * start, so a later start without that key reuses it (1000 at first).
   */
  private var mInterval = 1000L

  /**
   * Accumulates one viewManagerName's share of an auto-profile result: how many views it had,
   * their summed rounded memory and one JSON item per view.
   */
  class MemoryCategory {
    var name = ""
    var count = 0
    var memUseMB = 0.0
    var items = JSONArray()
  }

  /**
   * Maps params.action 0..4 onto calls of the render profile manager. An action outside that range
   * does nothing but is still answered as success, while a missing action, a null manager or any
   * thrown error is answered as failure.
   */
  private fun execUITask(context: KrnContext, id: Long, params: JSONObject) {
    try {
      val action = params.getInt("action")
      val manager = MemoryProfileButton.getRenderProfileManager(context)
      if (manager == null) {
        throw RuntimeException("execUITask when renderProfileManager is null")
      }
      when (action) {
        0 -> manager.I().l(50)
        1 -> manager.I().stop()
        2 -> manager.I().n(true)
        3 -> manager.I().n(false)
        4 -> manager.I().p()
      }
      sendResponse(id, JSONObject(), true)
    } catch (e: Throwable) {
      KrnLog.e(TAG, "execUITask: ${e.localizedMessage}", null)
      sendResponse(id, JSONObject(), false)
    }
  }

  /**
   * Each field is a {name, value} pair whose name is a display label. The whole object is nested
   * under "result" inside the response's own "result", so the frontend reads data.result.result;
   * any exception gives a failure response with no fields.
   */
  private fun getDeviceInfo(context: KrnContext, id: Long, params: JSONObject) {
    try {
      val resultJson = JSONObject()
      val deviceInfo = KsInfoUtils.getDeviceInfo()
      // The deviceModel entry carries the manufacturer field of the device info.
      resultJson.put("deviceModel", makeResult("设备型号", deviceInfo.mManufacturer))
      resultJson.put("systemVersion", makeResult("系统版本", deviceInfo.mSystemVersion))
      val commonParams = KrnManager.get().commonParams
      resultJson.put("isLowLevel", makeResult("低端机", commonParams.isLowPerformanceDevice.toString()))
      resultJson.put("is64", makeResult("是否64位机", is64bit().toString()))
      resultJson.put("deviceUUID", makeResult("UUID", deviceInfo.mUUID))
      resultJson.put("screenWidth", makeResult("屏幕宽度", deviceInfo.mScreenWidth.toString()))
      resultJson.put("screenHeight", makeResult("屏幕高度", deviceInfo.mScreenHeight.toString()))
      val result = JSONObject()
      result.put(KEY_RESULT, resultJson)
      sendResponse(id, result, true)
    } catch (e: Exception) {
      e.printStackTrace()
      sendResponse(id, JSONObject(), false)
    }
  }

  /**
   * A method not listed here is only logged; the frontend gets no response for it.
   */
  private fun handleMessage(context: KrnContext, id: Long, method: String, params: JSONObject) {
    when (method) {
      METHOD_START -> startTrace(context, id, params)
      METHOD_STOP -> stopTrace(context, id, params)
      METHOD_START_AUTO_MODE -> startAutoMode(context, id, params)
      METHOD_STOP_AUTO_MODE -> stopAutoMode(context, id, params)
      METHOD_EXEC_UI_TASK -> execUITask(context, id, params)
      METHOD_DEVICE_INFO -> getDeviceInfo(context, id, params)
      else -> KrnLog.e(TAG, "not support method: $method", null)
    }
  }

  /**
   * On API 21 and up, a non-empty 64-bit ABI list decides it. Older devices check whether the
   * first line of /proc/cpuinfo contains "aarch64", and any read error counts as not 64-bit.
   */
  private fun is64bit(): Boolean {
    return if (Build.VERSION.SDK_INT >= 21) {
      Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    } else {
      try {
        val reader = BufferedReader(FileReader("/proc/cpuinfo"))
        // Only the first line of the opened reader is read
        val s = reader.use { it.readLine() }
        s != null && s.contains("aarch64")
      } catch (e: Exception) {
        e.printStackTrace()
        false
      }
    }
  }

  /**
   * Builds one metric cell: a null value is sent as "0", and threshold and weight keep their
   * defaults of 0.0 and "0%" because no caller here passes them.
   */
  private fun makeData(name: String, value: String?, threshold: Double = 0.00, weight: String = "0%"): JSONObject {
    return JSONObject().apply {
      put("name", name)
      put("value", value ?: "0")
      put("threshold", threshold)
      put("weight", weight)
    }
  }

  private fun makeResult(name: String, value: String?): JSONObject {
    return JSONObject().apply {
      put("name", name)
      put("value", value)
    }
  }

  /**
   * Wraps a pushed event as
   * {"type":"notification","data":{"method":…,"params":{"data":result},"id":id}}; the code flag is
   * written into the caller's result object itself, so result gains a "code" key of 1 or 0.
   */
  private fun sendNotification(id: Long, method: String, result: JSONObject, isSuccess: Boolean) {
    if (mIsDestroyed)
      return
    val data = JSONObject().apply {
      put(KEY_METHOD, method)
      put(KEY_PARAMS, JSONObject().apply {
        result.put(KEY_CODE, if (isSuccess) 1 else 0)
        put(KEY_DATA, result)
      })
      put(KEY_ID, id)
    }
    val notification = JSONObject().apply {
      put(KEY_TYPE, MSG_TYPE_NOTIFICATION)
      put(KEY_DATA, data)
    }
    KrnLog.i(TAG, "$id sendNotification $data", null)
    sendMessage(notification.toString())
  }

  /**
   * Sends {"type":"response","data":{"id":id,"result":result}} after adding "code" 1 or 0 to
   * result, e.g. sendResponse(7, {}, true) gives data {"id":7,"result":{"code":1}}. Both send
   * methods drop the message once the inspector is destroyed or removed.
   */
  private fun sendResponse(id: Long, result: JSONObject, isSuccess: Boolean) {
    if (mIsDestroyed)
      return
    val data = JSONObject().apply {
      put(KEY_ID, id)
      result.put(KEY_CODE, if (isSuccess) 1 else 0)
      put(KEY_RESULT, result)
    }
    KrnLog.i(TAG, "$id sendResponse $data", null)
    val response = JSONObject().apply {
      put(KEY_TYPE, MSG_TYPE_RESPONSE)
      put(KEY_DATA, data)
    }
    sendMessage(response.toString())
  }

  private fun startAutoMode(context: KrnContext, id: Long, params: JSONObject) {
    try {
      // The frontend gives seconds and MB: with the defaults, interval 0.3 becomes 300 ms after
      // toLong truncation and memThreshold 1.0 becomes 1024.0.
      val interval = params.optDouble("interval", 0.3) * 1000
      val memThreshold = params.optDouble("memThreshold", 1.0) * 1024
      val isSuccess = MemoryProfileButton.startAutoProfile(context, interval.toLong(), memThreshold)
      // A false return is turned into an exception so that the catch below sends the single
      // failure response.
      if (!isSuccess) {
        throw RuntimeException("startAutoMode when renderProfileManager is null")
      }
      sendResponse(id, JSONObject(), true)
    } catch (e: Throwable) {
      KrnLog.e(TAG, "startAutoMode: ${e.localizedMessage}", null)
      sendResponse(id, JSONObject(), false)
    }
  }

  /**
   * Registers onMemoryListener as the bundle's MemoryMonitor producer; a failure becomes an
   * IllegalStateException, which startTrace's catch answers as failure.
   */
  private fun startMemoryProducer(context: KrnContext, onMemoryListener: (MemoryEvent) -> Unit) {
    val isSuccess = MemoryMonitor.startProducer(context, bundleId, onMemoryListener)
    if (!isSuccess) {
      KrnLog.e(TAG, "get $bundleId instance failed", null)
      throw IllegalStateException("get $bundleId instance failed")
    }
  }

  /**
   * The interval is read, develop-mode memory logging is enabled and MemoryMonitor is initialized
   * and configured before the producer starts, so sampling begins with the new interval. If the
   * producer cannot start, the logging flag and interval stay changed while the response reports
   * failure.
   */
  private fun startTrace(context: KrnContext, id: Long, params: JSONObject) {
    try {
      if (params.has("interval"))
        mInterval = params.getLong("interval")
      KrnDebugStorage.get().enableLogMemoryInDevelopMode(true)
      if (!MemoryMonitor.isInitialized()) {
        MemoryMonitor.init(KdsApmConfig.Builder().setApplication(KrnInternalManager.getContext()).build())
      }
      MemoryMonitor.setInterval(mInterval)
      // Each MemoryEvent becomes a KRNMemory.memory notification carrying this request's id, so
      // the frontend can match samples to the start call.
      startMemoryProducer(context) { memoryEvent ->
        val result = JSONObject().apply {
          put("timestamp", System.currentTimeMillis())
          put(KEY_DATA,
              JSONObject().apply {
                // Stats are divided by 1024 for the MB labels, e.g. a PSS of 204800 is sent as
                // "200.0".
                put("PSS", makeData("PSS(MB)", ((memoryEvent.totalPssStat as Int) / 1024F).toString()))
                put("JavaHeap", makeData("JavaHeap(MB)", ((memoryEvent.javaHeapStat as Int) / 1024F).toString()))
                put("NativeHeap", makeData("NativeHeap(MB)", ((memoryEvent.nativeHeapStat as Int) / 1024F).toString()))
                put("Graphics", makeData("Graphics(MB)", ((memoryEvent.graphicsStat as Int) / 1024F).toString()))
                put("Unknown", makeData("Unknown(MB)", ((memoryEvent.privateOtherStat as Int) / 1024F).toString()))
                put("VSS", makeData("VSS(MB)", (memoryEvent.vssStat / 1024F).toString()))
                val coreMemoryInfo = memoryEvent.coreMemoryInfo
                // V8, image and view entries appear only when the event carries core memory info.
                if (coreMemoryInfo != null) {
                  put("V8Physical", makeData("V8物理内存(KB)", coreMemoryInfo.v8MemoryInfo?.totalPhysicalSize.toString()))
                  put("V8Heap", makeData("V8堆内存(KB)", coreMemoryInfo.v8MemoryInfo?.totalHeapSize.toString()))
                  // Sums the per-image sizes; a missing or empty map leaves 0.
                  var totalImageMemory = 0L
                  coreMemoryInfo.uiMemoryInfo?.imageMemory?.let { map ->
                    for (entry in map) {
                      totalImageMemory += entry.value
                    }
                  }
                  put("ImageMemory", makeData("图片内存(KB)", totalImageMemory.toString()))
                  put("ViewCount", makeData("View数量", coreMemoryInfo.uiViewInfo?.viewCounts.toString()))
                  put("LayoutDepth", makeData("排版深度", coreMemoryInfo.uiViewInfo?.layoutDepth.toString()))
                }
              })
        }
        sendNotification(id, METHOD_MEMORY, result, true)
      }
      sendResponse(id, JSONObject(), true)
    } catch (e: Throwable) {
      e.printStackTrace()
      sendResponse(id, JSONObject(), false)
    }
  }

  /**
   * Groups the finished auto-profile pairs by viewManagerName into result keys holding {Count,
   * MemUseMB, Items}. A null pairs value is answered as failure with an empty result.
   */
  private fun stopAutoMode(context: KrnContext, id: Long, params: JSONObject) {
    try {
      val pairs = MemoryProfileButton.finishAutoProfile(context)
      val result = JSONObject()
      if (pairs != null) {
        val sortedPairs = pairs.sortByPss()
        val categoryMap = HashMap<String, MemoryCategory>()
        for (entry in sortedPairs) {
          val pss = entry.first
          val value = entry.second
          // A new category is stored in the map only at the end of the loop body, so that put is
          // what lets later entries with the same name add to it.
          val category = categoryMap[value.viewManagerName] ?: MemoryCategory()
          // Divides pss by 1024 and keeps two decimals, e.g. 1000 → 97.65625 → 98 → 0.98, and 1536
          // → 1.5; MemUseMB sums these rounded values.
          val formattedPss = (pss.toDouble() / 1024 * 100).roundToLong() / 100.0
          category.name = value.viewManagerName
          category.count++
          category.memUseMB += formattedPss

          category.items.put(JSONObject().apply {
            put("view", value.screenShot)
            put("memUse", formattedPss)
            put("tag", value.tagId)
            put("info", JSONObject().apply {
              put("name", value.viewManagerName)
              put("props", value.props)
            })
          })
          categoryMap[value.viewManagerName] = category
        }
        result.apply {
          for (category in categoryMap.values.toMutableList()
              .sortedWith(KdsDevtoolsMemoryInspectorStopAutoModeInlinedSortedByDescendingClosure<MemoryCategory>())) {
            val name = category.name
            put(name, JSONObject().apply {
              put("Count", category.count)
              put("MemUseMB", category.memUseMB)
              put("Items", category.items)
            })
          }
        }
        sendResponse(id, result, true)
      } else {
        sendResponse(id, result, false)
      }
    } catch (e: Throwable) {
      KrnLog.e(TAG, "stopAutoMode: ${e.localizedMessage}", null)
      sendResponse(id, JSONObject(), false)
    }
  }

  /**
   * There is no catch here, so an exception from stopProducer skips both responses and is logged
   * by onMessage. The finally block still calls l(0) on the render profile manager when one
   * exists, whether or not stopping succeeded.
   */
  private fun stopTrace(context: KrnContext, id: Long, params: JSONObject) {
    try {
      KrnDebugStorage.get().enableLogMemoryInDevelopMode(false)
      val isSuccess = MemoryMonitor.stopProducer(context, bundleId)
      if (!isSuccess) {
        sendResponse(id, JSONObject(), false)
        return
      }
      sendResponse(id, JSONObject(), true)
    } finally {
      MemoryProfileButton.getRenderProfileManager(context)?.I()?.l(0)
    }
  }

  override fun onDestroyed() {
    // Set before super so that any send issued during or after teardown is dropped.
    mIsDestroyed = true
    super.onDestroyed()
  }

  override fun onFrontendClosed() {
    super.onFrontendClosed()
    KrnLog.i(TAG, "onFrontendClosed: ", null)
  }

  override fun onFrontendOpen() {
    super.onFrontendOpen()
    KrnLog.i(TAG, "onFrontendOpen: ", null)
  }

  /**
   * Requests are handled only while a current KrnContext exists; without one, and on malformed
   * JSON, nothing is answered. A missing id reads as 0 through optLong.
   */
  override fun onMessage(msg: String) {
    KrnLog.i(TAG, "onMessage: msg=$msg", null)
    val context = KrnContextUtils.getCurrentKrnContext()
    if (context == null) {
      KrnLog.i(TAG, "onMessage: current KrnContext is null", null)
      return
    }
    KrnLog.i(TAG, "onMessage: current page id is ${context.getPageIdentify()}", null)
    try {
      val requestJson = JSONObject(msg)
      val id = requestJson.optLong(KEY_ID)
      val method = requestJson.optString(KEY_METHOD)
      val params = requestJson.optJSONObject(KEY_PARAMS)
      handleMessage(context, id, method, params)
    } catch (e: Throwable) {
      KrnLog.e(TAG, "onMessage: ${e.localizedMessage}", null)
    }
  }

  override fun onRemoved() {
    mIsDestroyed = true
    super.onRemoved()
  }

  /**
   * The METHOD_* strings are the protocol names the frontend sends, except METHOD_MEMORY, which
   * appears only in outgoing notifications.
   */
  companion object {
    private const val TAG = "KdsDevtoolsMemoryInspector"

    private const val MSG_TYPE_RESPONSE = "response"
    private const val MSG_TYPE_NOTIFICATION = "notification"

    private const val KEY_TYPE = "type"
    private const val KEY_ID = "id"
    private const val KEY_METHOD = "method"
    private const val KEY_PARAMS = "params"
    private const val KEY_CODE = "code"
    private const val KEY_DATA = "data"
    private const val KEY_RESULT = "result"

    private const val METHOD_START = "KRNMemory.start"
    private const val METHOD_STOP = "KRNMemory.stop"
    private const val METHOD_START_AUTO_MODE = "KRNMemory.startAutoMode"
    private const val METHOD_STOP_AUTO_MODE = "KRNMemory.stopAutoMode"
    private const val METHOD_EXEC_UI_TASK = "KRNMemory.execUITask"
    private const val METHOD_MEMORY = "KRNMemory.memory"
    private const val METHOD_DEVICE_INFO = "KRNMemory.deviceInfo"
  }
}
