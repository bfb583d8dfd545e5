/*
 * Gson-mapped transition event payload; the url defaults to an empty string, while finished_reason
 * and error_msg default to null.
 */
package com.kwai.yoda.manager

import com.google.gson.annotations.SerializedName

class TransitionEventData(
    @SerializedName("url")
    val url: String? = "",

    @SerializedName("finished_reason")
    val finishedReason: String? = null,

    @SerializedName("error_msg")
    val errorMsg: String? = null
)
