/*
 * Gson-mapped start parameters naming the recording task by its id.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class RecordStartParams {
    @SerializedName("taskId")
    @JvmField
    var taskId = ""
}
