/*
 * Labels which path served the main frame (blink preload, the hy precache load type, the proxy
 * core or the system core) as source-only string constants.
 */
package com.kwai.yoda.session.logger.webviewload

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.PROPERTY,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.TYPE
)
internal annotation class MainFrameHitType {
  /**
   * These values are const, so every use is inlined as a literal at compile time.
   */
  companion object {
    /**
     * 符合blink预加载情况
     */
    const val TYPE_BLINK = "blink"
    /**
     * 使用预缓存头指定的loadType
     */
    const val TYPE_HY = "hy"
    /**
     * 代理内核
     */
    const val TYPE_PROXY = "proxy"
    /**
     * 系统内核
     */
    const val TYPE_SYSTEM = "system"
  }
}
