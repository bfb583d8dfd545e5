package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext

/**
 * A custom event that React Native's core reports for a page (KrnManager hands it to
 * KrnEventLogger): the page's common log fields, what the core sent, and the values the manager
 * adds beside it (e.g. the text-cut experiments in force).
 */
class KrnCoreReportDataModel(krnContext: KrnContext?, data: Any?) : KrnLogCommonParams(krnContext) {
    @SerializedName("data")
    var data: Any? = data

    @SerializedName("extra")
    val extra: MutableMap<String, Any?> = LinkedHashMap()

    fun addExtraKV(key: String, value: Any?) {
        extra[key] = value
    }
}
