/*
 * Holds a process-wide mutable debug flag that is off by default.
 */
package com.kwai.kds.synclist

object Config {
  /**
   * 调试开关
   */
  var isDebug: Boolean = false
}
