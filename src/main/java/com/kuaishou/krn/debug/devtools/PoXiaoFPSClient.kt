/*
 * Runs a custom FPS measurement on the current KRN page and sends the result as a JSON message
 * over the dev-tools websocket. start marks a session as started and calls startProfiling, which
 * needs a connected websocket and a current KrnContext, waits for the ReactContext if needed, then
 * on the UI thread starts FpsMonitor under this object's id with the CUSTOM type. stop ends that
 * monitor entry, reads and removes its event, and hands it to onFinishCollectingData, which fills
 * an FPSResult, wraps it in a KRNFPS.fps message and broadcasts it. The nested Fps classes are
 * Gson models whose SerializedName keys shape that message.
 */
package com.kuaishou.krn.debug.devtools

import androidx.annotation.Keep
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.fps.FpsEvent
import com.kuaishou.krn.apm.fps.FpsMonitor
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.logcat.KrnLog
import android.widget.Toast

object PoXiaoFPSClient {
  /**
   * Computed once from this object's hashCode, so start, stop, getFpsEvent and remove all use the
   * same FpsMonitor key.
   */
  private val idLazy = lazy { hashCode().toString() }
  const val TAG = "PoXiaoFPSClient"
  val id: String
    get() = idLazy.value

  /**
   * Zero means no measurement has begun; startProfiling sets it on the UI thread and stop resets
   * it. onFinishCollectingData subtracts it to get the duration.
   */
  var startTimestamp = 0L
  private var started = false

  /**
   * Returns null after logging and posting a toast to the UI thread, so callers skip their work
   * when no page is open.
   */
  private fun checkKrnContext(): KrnContext? =
    KrnContextUtils.getCurrentKrnContext(null)
      ?: run {
        KrnLog.e("PoXiaoFPSClient no krnContext")
        UiThreadUtil.runOnUiThread {
          Toast.makeText(
            KrnInternalManager.getContext(),
            "[破晓]没有页面可以内存采集",
            Toast.LENGTH_LONG
          ).show()
        }
        null
      }

  /**
   * Runs block at once if a ReactContext exists; otherwise it registers a listener that runs block
   * when the context is initialised and then removes itself, so block runs once per call.
   */
  private fun checkReactContext(krnContext: KrnContext, block: (reactContext: ReactContext) -> Unit) {
    krnContext.krnReactInstance.reactInstanceManager.getCurrentReactContext()?.let {
      block(it)
    } ?: kotlin.run {
      krnContext.krnReactInstance.reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
          block(context)
          krnContext.krnReactInstance.reactInstanceManager.removeReactInstanceEventListener(this)
        }
      })
    }
  }

  /**
   * A null event gives code 0 and the FPSResult defaults: empty strings, 0.0 values and ten zeros
   * in each array.
   */
  private fun onFinishCollectingData(event: FpsEvent?) {
    val fpsResult = FPSResult()
    val timestamp = System.currentTimeMillis() - startTimestamp
    event?.apply {
      KrnLog.e(TAG + " " + "onFinishCollectingData $timestamp")
      fpsResult.rangeFps.value = this.rangeFps
      fpsResult.rangejsfps.value = this.rangeJSFps
      fpsResult.fps.value = this.fps.toIntArray()
      fpsResult.jsfps.value = this.jsfps.toIntArray()

      // Any fpsType other than the three listed gives an empty label.
      fpsResult.fpstype.value = when (fpsType) {
        "fps" -> "页面启动"
        "scrollfps" -> "滑动"
        "customfps" -> "手动"
        else -> ""
      }
      fpsResult.systemrefreshrate.value = this.systemRefreshRate.toDouble()
      fpsResult.stutterrate.value = this.stutterRate
      fpsResult.smalljankrate.value = this.smallJankRate
      fpsResult.bigjankrate.value = this.bigJankRate
      fpsResult.jankrate.value = this.jankRate
    }

    val fpsData = JsonObject().apply {
      addProperty("code", if (event == null) 0 else 1)
      addProperty("timestamp", startTimestamp)
      addProperty("duration", timestamp)
      add("data", KrnManager.get().gson.toJsonTree(fpsResult))
    }
    val root = JsonObject().apply {
      addProperty("method", "KRNFPS.fps")
      add("payload", JsonObject().apply {
        add("data", fpsData)
      })
    }
    // Gson turns the JsonObject into a plain HashMap for broadcast, and its numbers become Double,
    // so a timestamp of 1000 arrives as 1000.0.
    KrnManager.get().gson.fromJson<HashMap<String, Any>>(
      root,
      object : TypeToken<HashMap<String, Any>>() {}.type
    ).apply {
      KdsWebsocketUtils.broadcast(this)
      KrnLog.e(TAG + " " + "broadcast " + KrnManager.get().gson.toJson(this))
    }
  }

  @Keep
  @JvmStatic
  fun start() {
    KrnLog.e(TAG + "start $startTimestamp")
    // Set before startProfiling so that its guard can skip a second start while a session is
    // already running.
    started = true
    startProfiling()
  }

  @Keep
  @JvmStatic
  fun startProfiling() {
    if (!KdsWebsocketManager.hasWebSocketConnected()) {
      KrnLog.i("WebSocket disconnected")
      return
    }
    checkKrnContext()?.apply {
      // Profiling is already running
      if (startTimestamp != 0L && started) return
      checkReactContext(this) {
        UiThreadUtil.runOnUiThread {
          FpsMonitor.run {
            initCurrentRefreshRate(it.currentActivity)
            initKdsDetector(this@apply.bundleId, componentName, id, FpsMonitor.FpsType.CUSTOM, it)
            start(id, FpsMonitor.FpsType.CUSTOM)
            // Set after FpsMonitor.start, so the duration counts from the real start of sampling.
            startTimestamp = System.currentTimeMillis()
          }
        }
      }
    }
  }

  @JvmStatic
  fun stop() {
    KrnLog.e(TAG + "stop")
    checkKrnContext()?.apply {
      UiThreadUtil.runOnUiThread {
        FpsMonitor.run {
          stop(id, FpsMonitor.FpsType.CUSTOM)
          // Read before remove, because remove drops the entry for this id and type.
          val fpsEvent = getFpsEvent(id, FpsMonitor.FpsType.CUSTOM)
          remove(id, FpsMonitor.FpsType.CUSTOM)
          onFinishCollectingData(fpsEvent)
          startTimestamp = 0
          started = false
        }
      }
    } ?: run {
      // With no page there is no broadcast, but the state is still cleared so a later start can
      // proceed.
      startTimestamp = 0
      started = false
    }
  }

  /**
   * The init block fills name and weight, so Gson never meets an uninitialised lateinit field when
   * it serializes.
   */
  open class FpsBase {
    @SerializedName("threshold")
    var threshold: Double = 0.0

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("weight")
    lateinit var weight: String

    init {
      name = ""
      weight = ""
    }
  }

  class FpsArray : FpsBase() {
    @SerializedName("value")
    lateinit var value: IntArray

    init {
      // Ten zeros are sent when no event replaces this array.
      value = IntArray(10)
    }
  }

  class FpsString : FpsBase() {
    @SerializedName("value")
    lateinit var value: String

    init {
      value = ""
    }
  }

  class FpsValue : FpsBase() {
    @SerializedName("value")
    var value = 0.0
  }

  /**
   * Each metric is created in init with its display name, so onFinishCollectingData only assigns
   * values.
   */
  class FPSResult {
    @SerializedName("rangeFps")
    lateinit var rangeFps: FpsValue

    @SerializedName("rangejsfps")
    lateinit var rangejsfps: FpsValue

    @SerializedName("fps")
    lateinit var fps: FpsArray

    @SerializedName("jsfps")
    lateinit var jsfps: FpsArray

    @SerializedName("fpstype")
    lateinit var fpstype: FpsString

    @SerializedName("systemrefreshrate")
    lateinit var systemrefreshrate: FpsValue

    @SerializedName("stutterrate")
    lateinit var stutterrate: FpsValue

    @SerializedName("smalljankrate")
    lateinit var smalljankrate: FpsValue

    @SerializedName("bigjankrate")
    lateinit var bigjankrate: FpsValue

    @SerializedName("jankrate")
    lateinit var jankrate: FpsValue

    init {
      rangeFps = FpsValue().apply {
        name = "一段时间FPS"
      }
      rangejsfps = FpsValue().apply {
        name = "一段时间JSFPS"
      }
      fps = FpsArray().apply {
        name = "每秒帧数"
      }
      jsfps = FpsArray().apply {
        name = "每秒JS帧数"
      }
      fpstype = FpsString().apply {
        name = "FPS统计类型"
      }
      systemrefreshrate = FpsValue().apply {
        name = "系统刷新率"
      }
      stutterrate = FpsValue().apply {
        name = "大于4帧卡顿占总帧数比例"
      }
      smalljankrate = FpsValue().apply {
        name = "Perfdog卡顿占总帧数比例"
      }
      bigjankrate = FpsValue().apply {
        name = "Perfdog长卡顿占总帧数比例"
      }
      jankrate = FpsValue().apply {
        name = "卡顿占总帧数比例"
      }
    }
  }
}
