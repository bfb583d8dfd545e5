/*
 * Gson payload for the recorder error event: the task id, error type and message, each defaulting
 * to empty.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class RecorderErrorEvent {

    @JvmField
    @SerializedName("taskId")
    var taskId: String = ""

    @JvmField
    @SerializedName("type")
    var type: String = ""

    @JvmField
    @SerializedName("msg")
    var msg: String = ""
}
