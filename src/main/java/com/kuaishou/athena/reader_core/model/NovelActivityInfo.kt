/*
 * Describes one reading activity task, with its token, type, report period and start and end
 * times, as a serializable value that defaults to zero or empty.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class NovelActivityInfo (

  val activityId: Long = 0L,

  /**
   * 任务名
   */
  val activityName: String = "",

  val taskToken: String = "",

  val activityType: Long = 0L,

  val reportPeriodTime: Long = 0L,

  // miss 之后还可以再来几次
  val missTryTimes: Int  = 0,

    val startTime: Long = 0L,

    val endTime: Long = 0L

  ) : Serializable {
  companion object {
    private const val serialVersionUID = -1100674L

    const val ID_HEARTBEAT = 1L // 固定
  }

}
