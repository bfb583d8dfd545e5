/*
 * Holds one Gson-mapped flag, disable, which is false unless set.
 */
package com.kuaishou.athena.reader_core.ad.model

import com.google.gson.annotations.SerializedName

data class ReadTimerConfig(
    @SerializedName("disable")
    var disable: Boolean = false
)
