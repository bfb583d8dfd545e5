/*
 * Gson-mapped biz entry holding an ID and an integer version, exposed to Java as plain fields.
 */
package com.kwai.yoda.model.biz

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * 描述Biz配置
 *
 */
class BizInfo {
  @SerializedName("bizId")
  @JvmField
  var bizId: String = ""

  @SerializedName("version")
  @JvmField
  var version: Int = 0
}
