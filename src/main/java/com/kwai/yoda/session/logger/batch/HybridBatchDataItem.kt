package com.kwai.yoda.session.logger.batch

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.session.logger.HybridDataItem

/**
 * One event of a session's batch report: the data item plus, for a task (a bridge call, a
 * white-screen check), its identifier and how it ended, and who triggered it ("NATIVE" or "H5").
 */
open class HybridBatchDataItem : HybridDataItem() {
    @SerializedName("task_identifier")
    var taskIdentifier: String? = null

    @SerializedName("task_event")
    var taskEvent: Boolean? = null

    @SerializedName("task_status")
    var taskStatus: String? = null

    @SerializedName("event_trigger_source")
    var eventTriggerSource: String? = null
}
