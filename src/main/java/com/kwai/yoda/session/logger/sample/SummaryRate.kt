/*
 * Base pair of rates read from JSON. The class is open so WebRate can extend it. A null rate makes
 * createLoggerHit treat the summary as hit.
 */
package com.kwai.yoda.session.logger.sample

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class SummaryRate {
    @SerializedName("rate")
    @JvmField
    var rate: Float? = null

    @SerializedName("did_rate")
    @JvmField
    var didRate: Float? = null
}
