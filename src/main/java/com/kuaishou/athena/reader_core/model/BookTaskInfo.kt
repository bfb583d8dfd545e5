/*
 * Describes one task by taskId and desc with the coins it gives. Each field defaults to zero or an
 * empty string.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookTaskInfo(
    @SerializedName("coins")
    val coins: Long = 0,
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("taskId")
    val taskId: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -10387
    }
}
