/*
 * Extends SummaryRate with per-category web rates, all nullable Floats read from JSON, plus the
 * bridgeHit and isHit flags.
 */
package com.kwai.yoda.session.logger.sample

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class WebRate : SummaryRate() {
    @SerializedName("load")
    @JvmField
    var load: Float? = null

    @SerializedName("bridgeHit")
    @JvmField
    var bridgeHit: Boolean = false

    @SerializedName("api")
    @JvmField
    var api: Float? = null

    @SerializedName("error")
    @JvmField
    var error: Float? = null

    @SerializedName("resource")
    @JvmField
    var resource: Float? = null

    @SerializedName("event")
    @JvmField
    var event: Float? = null

    @SerializedName("custom")
    @JvmField
    var custom: Float? = null

    /**
     * These non-null defaults hold when Gson builds the object through its no-argument
     * constructor. A key absent from the JSON therefore leaves isHit true, bridgeHit false and
     * webLog 1.
     */
    @SerializedName("isHit")
    @JvmField
    var isHit: Boolean = true

    @SerializedName("web_log")
    @JvmField
    var webLog: Float? = 1f
}
