/*
 * Gson payload for the recorder stop event: the task id, recorded file path, duration in
 * milliseconds and file size.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class RecorderStopEvent {

    @JvmField
    @SerializedName("taskId")
    var taskId: String = ""

    @JvmField
    @SerializedName("tempFilePath")
    var tempFilePath: String = ""

    @JvmField
    @SerializedName("duration")
    var duration: Long = 0

    @JvmField
    @SerializedName("fileSize")
    var fileSize: Long = 0
}
