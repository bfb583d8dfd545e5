/*
 * Holds one path's sampling rates as parsed by Gson. summaryRate.rate feeds createLoggerHit's
 * summary draw, and webRate groups the web-specific rates.
 */
package com.kwai.yoda.session.logger.sample

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class SampleRateConfig {

    @SerializedName("summary_rate")
    @JvmField
    var summaryRate: SummaryRate? = null

    @SerializedName("web_rate")
    @JvmField
    var webRate: WebRate? = null
}
