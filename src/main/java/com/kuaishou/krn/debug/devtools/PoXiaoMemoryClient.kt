/*
 * Collects memory and UI profiling samples for the current KRN context during a devtools session
 * and reports a summary over the websocket. start() marks a session and calls startProfiling().
 * startProfiling() needs a connected websocket and a live context; it turns on the UI profilers
 * (at once, or once the ReactContext exists), initializes MemoryMonitor if needed and starts its
 * producer, recording startTimestamp only on success. stop() stops the producer and requests one
 * more sample when fewer than two exist. onFinishCollectingData() then folds the samples and
 * profiler entries into a MemoryResult and broadcasts it as JSON. startTimestamp and started are
 * the shared session state; both are cleared when stop() finishes or when its pending report has
 * been sent.
 */
package com.kuaishou.krn.debug.devtools

import android.widget.Toast
import androidx.annotation.Keep

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerModule
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.KdsApmConfig
import com.kuaishou.krn.apm.MemoryEvent
import com.kuaishou.krn.apm.MemoryEventProducer
import com.kuaishou.krn.apm.MemoryEventTiming
import com.kuaishou.krn.apm.MemoryMonitor
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.storage.KrnDebugStorage

import kotlin.jvm.JvmStatic
import kotlin.math.max

@Suppress("UNUSED")
object PoXiaoMemoryClient {
    const val TAG = "PoXiaoMemoryClient"
    /**
     * Wall-clock start of the current session in milliseconds, set only after the producer starts;
     * 0 means no start is recorded. It is sent as the report's timestamp and is the base for its
     * duration.
     */
    var startTimestamp = 0L
    /**
     * Only start() sets this, so a direct call to startProfiling() is never blocked by the
     * running-session guard.
     */
    private var started: Boolean = false

    @JvmStatic
    @Keep
    fun start(interval: Long) {
        KrnLog.e("PoXiaoMemoryClientstart $startTimestamp")
        // Set before startProfiling() so its guard can see a running session; if profiling returns
        // early, this stays true until stop() clears it.
        started = true
        startProfiling(interval)
    }

    @JvmStatic
    @Keep
    fun startProfiling(interval: Long) {
        // Nothing is started without a websocket connection, since the final report leaves through
        // a websocket broadcast.
        if (!KdsWebsocketManager.hasWebSocketConnected()) {
            KrnLog.i("WebSocket disconnected")
            return
        }
        val context = checkKrnContext() ?: return
        // A session counts as running only when a start time is recorded and the flag is set; then
        // the call returns so the producer is not started twice.
        if (startTimestamp != 0L && started) {
            return
        }
        // react 数据获取
        startUIBatchProfiler(context.reactInstanceManager)
        // core 数据获取
        KrnDebugStorage.get().enableLogMemoryInDevelopMode(true)
        // MemoryMonitor is initialized once with the application context, and only after that are
        // the interval and producer set up.
        val inst = MemoryMonitor
        if (!inst.isInitialized) {
            inst.init(
                KdsApmConfig.Builder()
                    .setApplication(KrnInternalManager.getContext())
                    .build()
            )
        }
        inst.setInterval(interval)
        // 开始收集数据
        KrnLog.e("PoXiaoMemoryClient start producer")
        // On failure startTimestamp stays 0, so a later start is not blocked by the guard.
        if (!inst.startProducer(context, null, null)) {
            KrnLog.e(TAG, "start get instance failed", null)
            return
        }
        startTimestamp = System.currentTimeMillis()
    }

    /**
     * Calls d() on the result of v() and m() on the result of w() of the UI implementation. When
     * no ReactContext exists yet, it registers a listener that retries once the context is
     * initialized.
     */
    private fun startUIBatchProfiler(instanceManager: ReactInstanceManager) {
        val reactContext = instanceManager.currentReactContext
        if (reactContext != null) {
            val uiManager = reactContext.getNativeModule(UIManagerModule::class.java)!!
            val uiImpl = uiManager.uiImplementation
            uiImpl.v().d()
            uiImpl.w().m()
        } else {
            // 等待 ReactContext 创建完成后再启动
            instanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    // The listener removes itself before retrying, so later context
                    // initializations do not rerun this.
                    instanceManager.removeReactInstanceEventListener(this)
                    startUIBatchProfiler(instanceManager)
                }
            })
        }
    }

    @JvmStatic
    fun stop() {
        KrnLog.e("PoXiaoMemoryClientstop")
        // True when the report is deferred to the postMemoryEvent callback, which then clears the
        // session state itself.
        var finishPending = false
        try {
            val context = checkKrnContext() ?: return
            val inst = MemoryMonitor
            // Fetched before stopping; a report is built only when the stop succeeds and a
            // producer was found.
            val producer = inst.getProducer(context, null)
            val r = inst.stopProducer(context, null)
            KrnLog.e("PoXiaoMemoryClient stop producer $producer $r")
            if (!r || null == producer) {
                KrnLog.e(TAG, "start get instance failed", null)
                return
            }
            // Stays null when no ReactContext exists, and onFinishCollectingData then leaves the
            // profiler metrics at 0.0.
            var uiModule: UIManagerModule? = null
            val reactContext = context.krnReactInstance.reactInstanceManager.currentReactContext
            if (reactContext != null) {
                uiModule = reactContext.getNativeModule(UIManagerModule::class.java)
            }
            // onFinishCollectingData takes the first event as its baseline and averages over the
            // rest. With fewer than two samples, one more is posted, and the report plus the state
            // reset happen in that callback.
            if (producer.memoryEvents.size < 2) {
                inst.postMemoryEvent(
                    context.krnReactInstance,
                    null,
                    "",
                    true,
                    {
                        producer.memoryEvents.add(it)
                        onFinishCollectingData(producer, uiModule)
                        startTimestamp = 0L
                        started = false
                    },
                    MemoryEventTiming.DEVTOOLS
                )
                finishPending = true
            } else {
                onFinishCollectingData(producer, uiModule)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including early returns and exceptions, so the next start() is
            // never blocked. A pending asynchronous report clears these itself once it is sent.
            if (!finishPending) {
                startTimestamp = 0L
                started = false
            }
        }
    }

    /**
     * Returns null, after logging and showing a toast, when there is no current context or its
     * engineInUseCount is 0. Both start and stop then do nothing.
     */
    private fun checkKrnContext(): KrnContext? {
        val krnContext = KrnContextUtils.getCurrentKrnContext(null)
        if (krnContext == null || krnContext.engineInUseCount == 0) {
            KrnLog.e("PoXiaoMemoryClient no krnContext")
            // Android toasts are shown from the UI thread, and this may be called from another
            // thread.
            UiThreadUtil.runOnUiThread {
                Toast.makeText(KrnInternalManager.getContext(), "PoXiaoMemoryClient no krnContext", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        return krnContext
    }

    /**
     * Builds a MemoryResult from the producer's events and the profilers reached through
     * uiManagerModule. It wraps the result in a KRNMemory.memory message and broadcasts it. The
     * first event is consumed as the baseline, so the event list is changed.
     */
    private fun onFinishCollectingData(producer: MemoryEventProducer, uiManagerModule: UIManagerModule?) {
        val memoryResult = MemoryResult()
        // eventSize counts only the events left after the baseline is removed; all averages divide
        // by it.
        val firstEvent = producer.memoryEvents.removeAt(0)
        val eventSize = producer.memoryEvents.size
        // Read before stop() clears startTimestamp, so the duration spans the recorded start to
        // now.
        val totalDuration = System.currentTimeMillis() - startTimestamp
        KrnLog.e("PoXiaoMemoryClient onFinishCollectingData $eventSize $totalDuration")
        // Peaks start from the baseline's values, while averages start at 0 and sum only the
        // remaining events.
        memoryResult.peakMB.value = (firstEvent.totalPssStat as Int).toDouble()
        memoryResult.averageMB.value = 0.0
        memoryResult.imageMemPeakMB.value = totalImageMemory(firstEvent)
        memoryResult.imageMemAverageMB.value = 0.0
        memoryResult.JSHeapMemPeakMB.value = jsMemory(firstEvent)
        memoryResult.JSHeapMemAverageMB.value = 0.0
        // Example: baseline PSS 100000, then 102400 and 104448. increasePeak is 4448/1024 =
        // 4.34375 and increaseAverage is 6848/(2*1024) = 3.34375. peakMB is 104448/1024 = 102.0
        // and averageMB is 206848/2048 = 101.0.
        producer.memoryEvents.forEach {
            // 计算所有内存相关的数值
            memoryResult.increasePeakMB.value = max(
                memoryResult.increasePeakMB.value.toInt(),
                ((it.totalPssStat as Int) - (firstEvent.totalPssStat as Int))
            ).toDouble()
            // Increases are signed, so samples below the baseline pull this average down. The peak
            // increase starts at 0.0 and never drops below it.
            memoryResult.increaseAverageMB.value += (it.totalPssStat as Int) - (firstEvent.totalPssStat as Int)
            memoryResult.peakMB.value = max(memoryResult.peakMB.value, (it.totalPssStat as Int).toDouble())
            memoryResult.averageMB.value += it.totalPssStat as Int
            memoryResult.imageMemPeakMB.value =
                max(memoryResult.imageMemPeakMB.value, totalImageMemory(it))
            memoryResult.imageMemAverageMB.value += totalImageMemory(it)
            memoryResult.JSHeapMemPeakMB.value = max(memoryResult.JSHeapMemPeakMB.value, jsMemory(it))
            memoryResult.JSHeapMemAverageMB.value += jsMemory(it)
        }
        // Every memory peak and sum is divided by 1024f, and each average is also divided by
        // eventSize.
        memoryResult.increasePeakMB.value = (memoryResult.increasePeakMB.value) / 1024f
        memoryResult.increaseAverageMB.value = memoryResult.increaseAverageMB.value / (eventSize * 1024f)
        memoryResult.peakMB.value = (memoryResult.peakMB.value) / 1024f
        memoryResult.averageMB.value = memoryResult.averageMB.value / (eventSize * 1024f)
        memoryResult.imageMemPeakMB.value = (memoryResult.imageMemPeakMB.value) / 1024f
        memoryResult.imageMemAverageMB.value = memoryResult.imageMemAverageMB.value / (eventSize * 1024f)
        memoryResult.JSHeapMemPeakMB.value = (memoryResult.JSHeapMemPeakMB.value) / 1024f
        memoryResult.JSHeapMemAverageMB.value = memoryResult.JSHeapMemAverageMB.value / (eventSize * 1024f)
        val batchProfiler = uiManagerModule?.uiImplementation?.v()
        // Each entry of c() adds its c and g values to the peak and mean layout and batch times.
        // layoutFrequency counts entries and then divides by the session length in seconds, so 30
        // entries over 15000 ms give 2.0.
        if (batchProfiler != null && !batchProfiler.c().isNullOrEmpty()) {
            val size = batchProfiler.c().size
            batchProfiler.c().forEach {
                memoryResult.layoutPeakTimeMS.value = max(memoryResult.layoutPeakTimeMS.value, it.c.toDouble())
                memoryResult.layoutAverageTimeMS.value += it.c
                memoryResult.layoutFrequency.value++
                memoryResult.batchPeakTimeMS.value = max(memoryResult.batchPeakTimeMS.value, it.g.toDouble())
                memoryResult.batchAverageTimeMS.value += it.g
            }
            memoryResult.layoutAverageTimeMS.value /= size
            memoryResult.batchAverageTimeMS.value /= size
            memoryResult.layoutFrequency.value = memoryResult.layoutFrequency.value / (totalDuration / 1000.0)
        }
        // Called after the entries are read, and also when there were none.
        batchProfiler?.e()
        val hierarchyProfiler = uiManagerModule?.uiImplementation?.w()
        // Each entry of l() adds its a and b values to the peak and mean tree depth and view
        // count.
        if (hierarchyProfiler != null && !hierarchyProfiler.l().isNullOrEmpty()) {
            val size = hierarchyProfiler.l().size
            hierarchyProfiler.l().forEach {
                memoryResult.treePeakDepth.value = max(memoryResult.treePeakDepth.value, it.a.toDouble())
                memoryResult.treeAverageDepth.value += it.a
                memoryResult.viewsPeakCount.value = max(memoryResult.viewsPeakCount.value, it.b.toDouble())
                memoryResult.viewsAverageCount.value += it.b
            }
            memoryResult.treeAverageDepth.value /= size
            memoryResult.viewsAverageCount.value /= size
        }
        hierarchyProfiler?.n()

        // The message shape is method KRNMemory.memory, then payload, then payload again, holding
        // code 1, timestamp, duration and data with the serialized MemoryResult.
        val sendJson = JsonObject()
        sendJson.addProperty("method", "KRNMemory.memory")
        val payloadJson = JsonObject()
        val dataJson = JsonObject()
        dataJson.addProperty("code", 1)
        dataJson.addProperty("timestamp", startTimestamp)
        dataJson.addProperty("duration", totalDuration)
        dataJson.add(
            "data",
            KrnManager.get().gson.toJsonTree(memoryResult)
        )
        payloadJson.add("payload", dataJson)
        sendJson.add("payload", payloadJson)
        // Converted through Gson into a map because broadcast is given a MutableMap; sendJson is
        // always a JSON object, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        val message = KrnManager.get().gson.fromJson<Any>(
            sendJson,
            object : TypeToken<Map<String, Any>>() {}.type
        ) as MutableMap<String, Any>
        KdsWebsocketUtils.broadcast(message)
        KrnLog.e("PoXiaoMemoryClient broadcast ${KrnManager.get().gson.toJson(message)}")
    }

    /**
     * Sums every value in the imageMemory map; the result is 0.0 when any step of the chain is
     * null or the map is empty.
     */
    private fun totalImageMemory(memoryEvent: MemoryEvent): Double {
        var totalImageMemory = 0L
        memoryEvent.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.forEach { (_, value) -> totalImageMemory += value }
        return totalImageMemory.toDouble()
    }

    /**
     * Uses totalPhysicalSize from the V8 memory info, or 0.0 when any step of the chain is null.
     */
    private fun jsMemory(memoryEvent: MemoryEvent): Double {
        return memoryEvent.coreMemoryInfo?.v8MemoryInfo?.totalPhysicalSize?.toDouble() ?: 0.0
    }

    private fun treeDepth(memoryEvent: MemoryEvent): Double {
        return memoryEvent.coreMemoryInfo?.uiViewInfo?.layoutDepth?.toDouble() ?: 0.0
    }

    private fun viewCount(memoryEvent: MemoryEvent): Double {
        return memoryEvent.coreMemoryInfo?.uiViewInfo?.viewCounts?.toDouble() ?: 0.0
    }

    /**
     * One reported metric in the form Gson serializes it. This file sets only value and name, so
     * threshold stays 0.0 and weight stays empty.
     */
    class MemoryValue {
        @SerializedName("threshold")
        var threshold: Double = 0.0

        @SerializedName("value")
        var value: Double = 0.0

        @SerializedName("name")
        var name: String = ""

        @SerializedName("weight")
        var weight: String = ""
    }

    /**
     * Serialized as the data field of the report. Every field is a MemoryValue with a fixed
     * display name, and the profiler metrics stay 0.0 when no entries were collected.
     */
    class MemoryResult {
        @SerializedName("increasePeakMB")
        var increasePeakMB: MemoryValue = MemoryValue().apply { name = "增量峰值" }
        @SerializedName("increaseAverageMB")
        var increaseAverageMB: MemoryValue = MemoryValue().apply { name = "增量平均值" }
        @SerializedName("peakMB")
        var peakMB: MemoryValue = MemoryValue().apply { name = "绝对值峰值"}
        @SerializedName("averageMB")
        var averageMB: MemoryValue = MemoryValue().apply { name = "绝对值平均值" }
        @SerializedName("imageMemPeakMB")
        var imageMemPeakMB: MemoryValue = MemoryValue().apply { name = "图片内存峰值" }
        @SerializedName("imageMemAverageMB")
        var imageMemAverageMB: MemoryValue = MemoryValue().apply { name = "图片内存均值" }
        @SerializedName("JSHeapMemPeakMB")
        var JSHeapMemPeakMB: MemoryValue = MemoryValue().apply { name = "JS内存峰值" }
        @SerializedName("JSHeapMemAverageMB")
        var JSHeapMemAverageMB: MemoryValue = MemoryValue().apply { name = "JS内存平均值" }
        @SerializedName("treePeakDepth")
        var treePeakDepth: MemoryValue = MemoryValue().apply { this.name = "最大页面树深度" }
        @SerializedName("treeAverageDepth")
        var treeAverageDepth: MemoryValue = MemoryValue().apply { this.name = "平均页面树深度" }
        @SerializedName("viewsPeakCount")
        var viewsPeakCount: MemoryValue = MemoryValue().apply { this.name = "最大View数量" }
        @SerializedName("viewsAverageCount")
        var viewsAverageCount: MemoryValue = MemoryValue().apply { this.name = "平均View数量" }
        @SerializedName("layoutPeakTimeMS")
        var layoutPeakTimeMS: MemoryValue = MemoryValue().apply { this.name = "最大排版耗时" }
        @SerializedName("layoutAverageTimeMS")
        var layoutAverageTimeMS: MemoryValue = MemoryValue().apply { this.name = "平均排版耗时" }
        /**
         * Holds an entry count while accumulating, and entries per second after
         * onFinishCollectingData divides by the duration.
         */
        @SerializedName("layoutFrequency")
        var layoutFrequency: MemoryValue = MemoryValue().apply { this.name = "排版频率" }
        @SerializedName("batchPeakTimeMS")
        var batchPeakTimeMS: MemoryValue = MemoryValue().apply { this.name = "最大UI更新Batch耗时" }
        @SerializedName("batchAverageTimeMS")
        var batchAverageTimeMS: MemoryValue = MemoryValue().apply { this.name = "平均UI更新Batch耗时" }
    }
}
