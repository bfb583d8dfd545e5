/*
 * Adds an optional duration to the common log params and passes the context and optional error
 * through to them.
 */
package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext

class KrnPageLoadParams(krnContext: KrnContext?, error: String? = null) : KrnLogCommonParams(krnContext, error) {
    @SerializedName("duration")
    var duration: Long? = null
}
