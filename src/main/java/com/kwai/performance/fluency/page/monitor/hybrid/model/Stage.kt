/*
 * A timed stage mapped by Gson to the annotated keys; childStages holds nested Stage objects, so
 * stages can form a tree.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model

import com.google.gson.annotations.SerializedName

class Stage(
    @SerializedName("stage")
    @JvmField
    var stage: String = "",
    @SerializedName("startTs")
    @JvmField
    var startTs: Long = 0,
    @SerializedName("endTs")
    @JvmField
    var endTs: Long = 0,
    @SerializedName("childStages")
    @JvmField
    var childStages: MutableList<Stage>? = null
)
