/*
 * Event keys that the update step logging helpers report under.
 */
package com.kwai.kxb.update.log

object KxbEventKeyConstants {
  /**
   * 漏斗埋点
   */
  const val UPDATE_FUNNEL = "kxb_v2_up_funnel"

  /**
   * 升级接口请求结果
   */
  const val UPDATE_INTERFACE_RESULT = "kxb_v2_interface_result"
}
