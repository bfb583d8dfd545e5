package com.kuaishou.krn.model

import com.facebook.react.bridge.ReactMarkerConstants

/**
 * The stages of a page's load whose CPU use LoadingStateTrack measures (KrnCpuUsageInspector): the
 * engine's compile and run of the base bundle and of the business bundle. A stage's start and end
 * markers name the same tag, so the end stops what the start began.
 */
object KrnLaunchStageConstants {

  @JvmField
  val BASE_BUNDLE_CPU_USAGE_TAGS: Map<ReactMarkerConstants, String> = stageTags("BaseBundle")

  @JvmField
  val BUSINESS_BUNDLE_CPU_USAGE_TAGS: Map<ReactMarkerConstants, String> = stageTags("BusinessBundle")

  private fun stageTags(bundle: String): Map<ReactMarkerConstants, String> = mapOf(
    ReactMarkerConstants.V8_SCRIPTCOMPILER_START to "${bundle}Compile",
    ReactMarkerConstants.V8_SCRIPTCOMPILER_END to "${bundle}Compile",
    ReactMarkerConstants.V8_EXECUTE_START to "${bundle}Execute",
    ReactMarkerConstants.V8_EXECUTE_END to "${bundle}Execute"
  )
}
