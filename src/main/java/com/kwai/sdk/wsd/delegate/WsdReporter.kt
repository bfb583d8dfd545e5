/*
 * Turns WsdReportData into a key plus a JSON string and hands the pair to an optional
 * IEventReporter. Without one, the pair is written to the logger. Gson serializes the data through
 * a custom serializer that shares this reporter's logger.
 */
package com.kwai.sdk.wsd.delegate

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kwai.sdk.wsd.interfaces.IEventReporter
import com.kwai.sdk.wsd.interfaces.IWsdLogger
import com.kwai.sdk.wsd.model.WsdReportData
import com.kwai.sdk.wsd.serialize.WsdReportDataSerializer

class WsdReporter(private val delegate: IEventReporter? = null) : IEventReporter {
    companion object {
        private const val TAG = "WsdReporter"
    }

    var mLogger: IWsdLogger = WsdLogger()
        set(value) {
            // 当Logger重新设置时，serializer的Logger也同步更新
            mSerializer.setMLogger(value)
            field = value
        }
    var mSerializer: WsdReportDataSerializer = WsdReportDataSerializer(mLogger)
    /**
     * Gson is built once around the current mSerializer, so assigning a new mSerializer later
     * leaves this instance unchanged.
     */
    var mGson: Gson = GsonBuilder().registerTypeHierarchyAdapter(WsdReportData::class.java, mSerializer).create()

    override fun reportEvent(key: String, data: String) {
        delegate?.reportEvent(key, data) ?: kotlin.run {
            mLogger.i(String.format("WsdReporter reportEvent: key=%s, data=%s", key, data))
        }
    }

    fun reportEvent(data: WsdReportData) {
        // The hook runs before getKey and toJson, so anything it sets on data is seen by both the
        // key and the JSON.
        data.callbackBeforeReport()
        val key = data.getKey()
        val content = mGson.toJson(data)
        reportEvent(key, content)
    }
}
