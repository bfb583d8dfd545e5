package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName

/** A bridge call made before the page's first meaningful paint, and how long it took (ms). */
class KrnBridgeParams(
  @SerializedName("namespace")
  val namespace: String,
  @SerializedName("func_name")
  val funcName: String,
  @SerializedName("bridge_id")
  val bridgeId: String,
  @SerializedName("namespace_func")
  val namespaceFunc: String,
  @SerializedName("cost_time")
  val costTime: Long
)
