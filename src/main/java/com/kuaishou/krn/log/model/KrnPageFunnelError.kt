/*
 * Gson-serializable error detail, a message and a type written as error_msg and error_type.
 */
package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KrnPageFunnelError : Serializable {
    @SerializedName("error_msg")
    var msg: String? = null

    @SerializedName("error_type")
    var type: String? = null
}
