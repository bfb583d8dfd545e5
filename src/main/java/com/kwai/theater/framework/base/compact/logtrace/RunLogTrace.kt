/*
 * Records a run session as an in-memory list of JSON entries and writes them to one JSON file per
 * session. start() drops earlier entries, stamps the start time and launches a loop that saves
 * about once a second whenever an entry has been added since the last save. Each record method
 * logs its arguments, returns early unless a session is running, turns its inputs into a string
 * map and hands it to addEntry. saveToFile snapshots the whole list under its lock and queues the
 * write, so each save overwrites the session file, named from the start time, with every entry so
 * far. stop() adds a closing entry and saves once more.
 */
package com.kwai.theater.framework.base.compact.logtrace

import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.service.ServiceProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

object RunLogTrace {
    private const val TAG = "RunLogTrace"

    /**
     * Set by addEntry on any calling thread and read and reset by the flush loop on a
     * Default-dispatcher thread; volatile makes the write visible to that loop.
     */
    @Volatile
    private var hasNewData = false

    /**
     * Holds the running flush loop so stopPeriodicFlush can cancel it; null outside a session.
     */
    private var flushJob: Job? = null

    private const val FLUSH_INTERVAL_MS = 1000L

    private val flushScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    private val fileWriteScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    var isStarted = false
        private set
    /**
     * Used both for the stop entry's duration and for the file name, so every save in a session
     * targets the same file.
     */
    private var startTime: Long = 0

    private val traceData = mutableListOf<JSONObject>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Guarded in formatFileName because saves and getFilePath can run on different threads at
     * once.
     */
    private val fileNameFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

    /**
     * Does nothing while a session is running; otherwise entries from an earlier session are
     * cleared before recording resumes.
     */
    fun start() {
        if (isStarted) return
        clear()
        isStarted = true
        startTime = System.currentTimeMillis()

        startPeriodicFlush()

        val initData = mapOf(
            "timestamp" to startTime.toString(),
            "time" to formatTime(startTime)
        )
        // Must come after isStarted is set, because addEntry drops entries while it is false.
        addEntry("session", "start", initData)
    }

    /**
     * Cancels the loop first so only the save below writes the final state, and adds the stop
     * entry before clearing isStarted for the same reason as in start(). Entries stay in memory
     * until the next start() or clear().
     */
    fun stop() {
        if (!isStarted) return
        stopPeriodicFlush()

        val endTime = System.currentTimeMillis()
        val endData = mapOf(
            "timestamp" to endTime.toString(),
            "duration" to (endTime - startTime).toString()
        )
        addEntry("session", "stop", endData)

        saveToFile()
        isStarted = false
    }

    /**
     * Manual save, skipped outside a session or when no entry exists.
     */
    fun flush() {
        if (!isStarted || traceData.isEmpty()) return
        saveToFile()
    }

    fun recordPath(path: String, params: Map<String, Any>?) {
        Logger.d(TAG, "[recordPath] path=$path, params=$params")
        if (!isStarted) return
        // A null params map still produces an entry, with an empty data object.
        val dataMap = params?.mapValues { it.value.toString() } ?: emptyMap()
        addEntry("path", path, dataMap)
    }

    fun recordPageJump(
        fromPage: String,
        toPage: String,
        action: String? = null,
        element: String? = null
    ) {
        Logger.d(TAG, "[recordPageJump] from=$fromPage, to=$toPage, action=$action, element=$element")
        if (!isStarted) return
        val data = mutableMapOf<String, String>(
            "from" to fromPage,
            "to" to toPage
        )
        if (action != null) data["action"] = action
        if (element != null) data["element"] = element

        addEntry("page_jump", "jump", data)
    }

    fun recordPageShow(pageName: String) {
        Logger.d(TAG, "[recordPageShow] page=$pageName")
        if (!isStarted) return
        val data = mapOf(
            "page" to pageName,
            "timestamp" to System.currentTimeMillis().toString()
        )
        addEntry("page_show", "show", data)
    }

    fun recordNetworkRequest(url: String, method: String, params: Map<String, Any>?) {
        Logger.d(TAG, "[recordNetworkRequest] url=$url, method=$method")
        if (!isStarted) return
        val data = mutableMapOf<String, String>(
            "url" to url,
            "method" to method
        )
        // Stored as one Map.toString string such as {a=1, b=2}, not as nested JSON.
        params?.let { data["params"] = it.mapValues { v -> v.value.toString() }.toString() }

        addEntry("network", "request", data)
    }

    fun recordNetworkResponse(url: String, statusCode: Int, response: Map<String, Any>?) {
        Logger.d(TAG, "[recordNetworkResponse] url=$url, statusCode=$statusCode")
        if (!isStarted) return
        val data = mutableMapOf<String, String>(
            "url" to url,
            "statusCode" to statusCode.toString()
        )
        response?.let { data["response"] = it.mapValues { v -> v.value.toString() }.toString() }

        addEntry("network", "response", data)
    }

    fun recordUserInteraction(element: String, action: String, extra: Map<String, Any>?) {
        Logger.d(TAG, "[recordUserInteraction] element=$element, action=$action")
        if (!isStarted) return
        val data = mutableMapOf<String, String>(
            "element" to element
        )
        extra?.let { data["params"] = it.mapValues { v -> v.value.toString() }.toString() }

        // The caller's action becomes the entry's action; the type is always interaction.
        addEntry("interaction", action, data)
    }

    fun recordStateChange(key: String, oldValue: String, newValue: String) {
        Logger.d(TAG, "[recordStateChange] key=$key, old=$oldValue, new=$newValue")
        if (!isStarted) return
        val data = mapOf(
            "key" to key,
            "oldValue" to oldValue,
            "newValue" to newValue
        )
        addEntry("state", "change", data)
    }

    fun recordCache(operation: String, key: String, value: Any?) {
        Logger.d(TAG, "[recordCache] op=$operation, key=$key")
        if (!isStarted) return
        val data = mutableMapOf<String, String>(
            "key" to key
        )
        // A null value leaves the value key out.
        value?.let { data["value"] = it.toString() }

        addEntry("cache", operation, data)
    }

    fun recordConan(eventName: String, params: Map<String, Any>?) {
        Logger.d(TAG, "[recordConan] event=$eventName")
        if (!isStarted) return
        recordLog("conan", eventName, params)
    }

    fun recordCommercialLog(eventName: String, params: Map<String, Any>?) {
        Logger.d(TAG, "[recordCommercialLog] event=$eventName")
        if (!isStarted) return
        recordLog("commercial_log", eventName, params)
    }

    fun recordLog(logType: String, eventName: String, params: Map<String, Any>?) {
        Logger.d(TAG, "[recordLog] type=$logType, event=$eventName")
        if (!isStarted) return
        // A null map is recorded as the string {}.
        val paramsMap = params?.mapValues { it.value.toString() } ?: emptyMap()
        val data = mapOf(
            "event" to eventName,
            "params" to paramsMap.toString()
        )
        addEntry("log", logType, data)
    }

    /**
     * Builds {timestamp, type, action, data}, with every data value converted to a string; for
     * example, recordPageShow("home") yields type page_show, action show and data {page: "home",
     * timestamp: "<ms>"}. The entry timestamp is taken when this runs.
     */
    private fun addEntry(type: String, operation: String, data: Map<String, Any>) {
        if (!isStarted) return

        val entry = JSONObject().apply {
            put("timestamp", System.currentTimeMillis())
            put("type", type)
            put("action", operation)
            val dataJson = JSONObject()
            for ((key, value) in data) {
                dataJson.put(key, value.toString())
            }
            put("data", dataJson)
        }
        // Same lock as getTraceData and clear, so adding never overlaps a snapshot or a clear.
        synchronized(traceData) { traceData.add(entry) }
        hasNewData = true
        Logger.d(
            TAG,
            "[$type:$operation] ${data.entries.joinToString { "${it.key}=${it.value}" }}"
        )
    }

    private fun startPeriodicFlush() {
        // Reset before launch; the session start entry added right after sets it again, so the
        // first tick saves.
        hasNewData = false
        flushJob = flushScope.launch {
            // Runs until cancelled; delay is where the cancellation takes effect.
            while (true) {
                delay(FLUSH_INTERVAL_MS)
                if (hasNewData) {
                    saveToFile()
                    hasNewData = false
                }
            }
        }
        Logger.d(TAG, "[flush] periodic flush started, interval=${FLUSH_INTERVAL_MS}ms")
    }

    private fun stopPeriodicFlush() {
        flushJob?.cancel()
        flushJob = null
        Logger.d(TAG, "[flush] periodic flush stopped")
    }

    private fun saveToFile() {
        // Serializes the entries on the caller thread, then writes the file on the write scope,
        // one save at a time in the order they were queued.
        synchronized(traceData) {
            val fileName = "run_trace_${formatFileName(startTime)}.json"
            // getTraceData locks traceData again; JVM monitors are reentrant, so this nested lock
            // does not block. The content is fixed here, so entries added later wait for the next
            // save.
            val content = getTraceData()
            fileWriteScope.launch {
                val tracesDir = getTracesDir()
                // The directory is resolved at write time; without a host context this save is
                // dropped, and later saves try again.
                if (tracesDir == null) {
                    Logger.e(TAG, "[save] traces dir is null, skip save")
                    return@launch
                }
                try {
                    val dir = tracesDir
                    // The mkdirs result is not checked; if the directory cannot be made, writeText
                    // throws and the catch below logs it.
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val file = File(dir, fileName)
                    file.writeText(content)
                    Logger.d(
                        TAG,
                        "[save] path=${file.absolutePath}, entries=${traceData.size}, size=${content.length}"
                    )
                } catch (e: Exception) {
                    Logger.e(TAG, "[save] write failed: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Prefers the app-specific external files dir and falls back to the internal cache dir when
     * getExternalFilesDir returns null.
     */
    private fun getTracesDir(): File? {
        val context = ServiceProvider.getHostContext() ?: return null
        return context.getExternalFilesDir(null)?.let { dir ->
            File(dir, "traces")
        } ?: File(context.cacheDir, "traces")
    }

    /**
     * Builds the same name as saveToFile but does not check that the file exists; returns an empty
     * string without a host context. Before any start, startTime is 0, so the name comes from the
     * epoch in the local time zone.
     */
    fun getFilePath(): String {
        val fileName = "run_trace_${formatFileName(startTime)}.json"
        val dir = getTracesDir() ?: return ""
        return "${dir.absolutePath}/$fileName"
    }

    /**
     * Entries appear in insertion order, pretty-printed with two-space indents.
     */
    fun getTraceData(): String {
        val json = JSONObject().apply {
            put("entries", JSONArray().apply {
                synchronized(traceData) { traceData.forEach { put(it) } }
            })
        }
        return json.toString(2)
    }

    /**
     * Only empties memory; it changes neither isStarted nor any file already written.
     */
    public fun clear() {
        synchronized(traceData) { traceData.clear() }
    }

    private fun formatTime(timestamp: Long): String {
        return dateFormat.format(Date(timestamp))
    }

    /**
     * SimpleDateFormat keeps mutable state, so concurrent format calls must not share it
     * unguarded.
     */
    private fun formatFileName(timestamp: Long): String {
        return synchronized(fileNameFormat) { fileNameFormat.format(Date(timestamp)) }
    }
}
