/*
 * Names why a precache entry failed or was dropped: there is no precache capability, storage is
 * too small, or it is removed after a load finishes.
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
internal annotation class PreCacheFailReason {
  companion object {
    /**
     * 没有预缓存能力
     */
    const val REASON_SWITCH = "switch"
    /**
     * 存储空间不足
     */
    const val REASON_SIZE = "size"
    /**
     * load结束需要删除的预缓存
     */
    const val REASON_PRE_BEFORE = "pre_before"
  }
}
