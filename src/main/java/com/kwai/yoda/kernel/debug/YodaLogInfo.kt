/*
 * Holds one native log record in nullable mutable fields whose JSON keys come from
 * @SerializedName; YodaLogcat fills it and sends it as a dev-tool event payload.
 */
package com.kwai.yoda.kernel.debug

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class YodaLogInfo(
  // 日志标签
  @SerializedName("tag") @JvmField var tag: String?,
  // 日志级别
  @SerializedName("level") @JvmField var level: String?,
  // 线程名
  @SerializedName("thread") @JvmField var thread: String?,
  // 调用位置
  @SerializedName("caller") @JvmField var caller: String?,
  // 进程名
  @SerializedName("process") @JvmField var process: String?,
  @SerializedName("message") @JvmField var message: String?,
  @SerializedName("stacktrace") @JvmField var stacktrace: String?
)
