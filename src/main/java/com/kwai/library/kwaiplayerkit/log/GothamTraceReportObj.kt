package com.kwai.library.kwaiplayerkit.log

import org.json.JSONObject

/**
 * One traced call of the player kit: what was traced, on which thread, for which view and
 * session, and how long it took (or that it was still open at an ANR).
 */
class GothamTraceReportObj(
    val isMainThread: Boolean,
    val tag: String,
    val startTimeStamp: Long,
    var extras: JSONObject? = null,
) {
    var kitViewId: Int? = null
    var uuid: String? = null
    var className: String? = null
    var anr: Boolean = false
    var timeCostMs: Long = 0

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("tag", tag)
        json.put("class_name", className)
        json.put("kit_view_id", kitViewId)
        json.put("uuid", uuid)
        json.put("main_thread", isMainThread)
        json.put("anr", anr)
        json.put("time_cost_ms", timeCostMs)
        json.putOpt("extras", extras)
        return json
    }

    override fun toString(): String = toJson().toString()
}
