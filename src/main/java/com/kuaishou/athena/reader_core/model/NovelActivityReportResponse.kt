/*
 * Holds the server reply to an activity report; taskId defaults to -1 and both strings default to
 * empty.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class NovelActivityReportResponse (

  // 上报后的taskID，客户端使用这个ID继续更新任务状态。
  val taskId: Int = -1,

  // 上报后的taskToken，客户端使用这个ID继续更新任务状态。
  val taskToken: String = "",

  // 文案
  val toast: String = "",

  ) : Serializable {
  companion object {
    private const val serialVersionUID = -32202L
  }
}
