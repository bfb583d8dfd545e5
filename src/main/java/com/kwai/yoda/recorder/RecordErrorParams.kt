/*
 * Gson-mapped error report for a recording task, with its task id, an error type and a message,
 * all defaulting to empty.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class RecordErrorParams {
    @SerializedName("taskId")
    @JvmField
    var taskId = ""

    @SerializedName("type")
    @JvmField
    var type = ""

    @SerializedName("msg")
    @JvmField
    var msg = ""
}
