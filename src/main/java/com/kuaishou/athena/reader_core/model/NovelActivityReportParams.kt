/*
 * Carries one report for an activity: its id, its task token and the reading time being reported.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class NovelActivityReportParams (

  val activityId: Long,

  val taskToken: String,

  // 汇报的阅读时间
  val reportNum: Long,

  ) : Serializable {
  companion object {
    private const val serialVersionUID = -35L
  }

}
