/*
 * Gson-mapped setting read from the key timing_uml_unit, defaulting to 100.
 */
package com.kwai.performance.fluency.startup.scheduler.debug

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class UmlConfig {
  @SerializedName("timing_uml_unit")
  @JvmField
  var timingUmlUnit: Int = 100
}
