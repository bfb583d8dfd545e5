/*
 * Pairs a named thread with its list of Stage entries and optional free-form params, mapped by
 * Gson to the annotated keys.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model

import com.google.gson.annotations.SerializedName

class ThreadStage(
    @SerializedName("threadName")
    @JvmField
    var threadName: String = "",
    @SerializedName("stages")
    @JvmField
    var stages: MutableList<Stage>,
    @SerializedName("threadParams")
    @JvmField
    var threadParams: Map<String, Any>? = null
)
