/*
 * Gson-mapped sampling rule pairing an event key with a sample ratio and an on/off switch.
 */
package com.kwai.yoda.logger

import com.google.gson.annotations.SerializedName

class YodaBatchSampleRule {
  @SerializedName("event_key")
  @JvmField
  var eventKey: String? = null

  @SerializedName("sample_ratio")
  @JvmField
  var sampleRatio: Float? = null

  @JvmField
  var sampleSwitch: Boolean? = null
}
