/*
 * Gson payload for the recorder start event, carrying the task id.
 */
package com.kwai.yoda.recorder

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class RecorderStartEvent {

    @JvmField
    @SerializedName("taskId")
    var taskId: String = ""
}
