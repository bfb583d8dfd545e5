/*
 * Gson-mapped group of bundle names, read from the JSON key "bundleList".
 */
package com.kuaishou.krn.experiment

import com.google.gson.annotations.SerializedName

data class KdsSharedRuntimeBundleGroup(
  @SerializedName("bundleList")
  val bundleList: List<String>
)
