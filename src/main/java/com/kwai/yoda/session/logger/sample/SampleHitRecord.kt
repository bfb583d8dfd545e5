/*
 * Pairs the sampling rule found for a page with the LoggerSwitch of hits drawn from it, for
 * serialization under sample_rules and hit.
 */
package com.kwai.yoda.session.logger.sample

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.session.logger.LoggerSwitch
import kotlin.jvm.JvmField

class SampleHitRecord {
    @SerializedName("sample_rules")
    @JvmField
    var sampleRules: SampleRateConfig? = null

    @SerializedName("hit")
    @JvmField
    var hit: LoggerSwitch? = null
}
