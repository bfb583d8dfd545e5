/*
 * Gson-mapped stop parameters for a recording task, giving its id, file path, size and duration,
 * with the numbers defaulting to 0.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class RecordStopParams {
    @SerializedName("taskId")
    @JvmField
    var taskId = ""

    /**
     * The JSON key tempFilePath maps to the Kotlin field filepath.
     */
    @SerializedName("tempFilePath")
    @JvmField
    var filepath = ""

    @SerializedName("fileSize")
    @JvmField
    var fileSize:Long = 0

    @SerializedName("duration")
    @JvmField
    var duration = 0L
}
