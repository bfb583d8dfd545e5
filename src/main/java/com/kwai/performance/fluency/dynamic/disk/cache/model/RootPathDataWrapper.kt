/*
 * Wraps a single MarkedRootPathData so that it serializes as a JSON object under the key
 * rootPathData.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class RootPathDataWrapper(
  @JvmField
  @SerializedName("rootPathData")
  val rootPathData: MarkedRootPathData
)
