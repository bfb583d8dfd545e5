/*
 * Gson-mapped debug setting; timing_uml_unit stays at 100 when the JSON omits it.
 */
package com.kwai.performance.fluency.startup.scheduler.debug;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.JvmField;

public final class SchedulerDebugConfig {
    @SerializedName("timing_uml_unit")
    public @JvmField int timingUmlUnit = 100;

}
